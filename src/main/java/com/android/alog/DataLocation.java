package com.android.alog;

import android.location.Location;

import java.util.List;

/**
 * The location of a log and the GPS signal strengths.
 */
class DataLocation {

    Location location = null;

    LocationSource source = null;

    /** SNR of the GPS satellites */
    List<Float> signalStrengths = null;

    /** location at the start of the communication */
    private Location backup = null;

    private LocationSource backupSource = null;

    /**
     * A GPS fix replaces any location; a network fix only replaces a network fix.
     */
    public void setLocation(Location location, LocationSource source) {
        if (source == LocationSource.GPS || this.source != LocationSource.GPS) {
            this.location = location;
            this.source = source;
        }
    }

    public void backupLocation() {
        backup = location;
        backupSource = source;
    }

    /**
     * After a successful communication (status 0) the log keeps the location of its start.
     */
    public void restoreLocation(int status) {
        if (status == 0 && backup != null) {
            location = backup;
            source = backupSource;
        }
    }

    public void setSignalStrengths(List<Float> signals) {
        signalStrengths = signals;
    }

    public boolean hasLocation() {
        return location != null;
    }
}
