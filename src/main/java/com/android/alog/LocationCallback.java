/*
 * Declares a listener with eight callbacks: start and stop, two notifications carrying a Location
 * and its LocationSource, a float SNR list, a StatusSample, an active flag and a completion hook.
 */
package com.android.alog;

import android.location.Location;

import java.util.List;

/**
 * interface over which ALOG gets notification about location updates
 */
public interface LocationCallback {

    void start();
    void stop();
    void notifyLocation(Location location, LocationSource source);
    void notifyBestLocation(Location location, LocationSource source);
    void notifySatelliteSnrs(List<Float> snrList);
    void notifyPressure(StatusSample sample);
    void setActive(boolean flag);
    void onCollectComplete();
}
