package com.android.alog;

import android.location.Location;

import java.util.List;

/**
 * interface over which ALOG gets notification about location updates
 */
public interface LocationCallback {

    void start();
    void stop();
    void notifyLocation(Location onet, LocationSource onet2);
    void notifyBestLocation(Location bestOnet, LocationSource onet2);
    void setThresholds(List<Float> thresholds);
    void setConfig(StatusSample data);
    void setActive(boolean flag);
    void onCollectComplete();
}
