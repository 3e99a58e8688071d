/*
 * Holds the device and app facts recorded with a log. setTerminalInfo fills all seven fields in
 * one call, and code in the same package reads the package-private fields directly.
 */
package com.android.alog;

/**
 * Terminal information of a log.
 */
class TerminalData {

    int logVersion;

    String osVersion;

    String modelName;

    String applicationName;

    String applicationVersion;

    String sdkVersion;

    boolean enableGps;

    public void setTerminalInfo(int logVersion, String osVersion, String modelName, String applicationName,
            String applicationVersion, String sdkVersion, boolean enableGps) {
        this.logVersion = logVersion;
        this.osVersion = osVersion;
        this.modelName = modelName;
        this.applicationName = applicationName;
        this.applicationVersion = applicationVersion;
        this.sdkVersion = sdkVersion;
        this.enableGps = enableGps;
    }
}
