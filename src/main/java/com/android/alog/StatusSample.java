package com.android.alog;

/**
 * One pressure reading.
 */
class StatusSample {

    /** time of the reading (ms) */
    public long time;

    /** pressure (hPa) */
    public float pressure;
}
