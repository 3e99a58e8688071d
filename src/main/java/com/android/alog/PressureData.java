package com.android.alog;

import java.util.ArrayList;
import java.util.List;

/**
 * The pressure readings of one collection (DataCollector's StatusData).
 */
class PressureData {

    /** readings in the order received */
    final List<StatusSample> samples = new ArrayList<StatusSample>();

    /** the pressure sensor listener is registered */
    private boolean enabled = false;

    public void addSample(StatusSample sample) {
        samples.add(sample);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * @return the mean pressure of the readings (hPa)
     */
    public double getAveragePressure() {
        double sum = 0;
        for (StatusSample sample : samples) {
            sum += sample.pressure;
        }
        return sum / samples.size();
    }

    /**
     * @return the change of the pressure from the first to the last reading (hPa)
     */
    public double getPressureTrend() {
        return Math.abs(samples.get(samples.size() - 1).pressure - samples.get(0).pressure);
    }
}
