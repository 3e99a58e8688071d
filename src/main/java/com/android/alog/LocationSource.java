package com.android.alog;

/**
 * Source of a location, with its positioning mode text in the log.
 */
enum LocationSource {
    GPS("GPS"),
    Network("Network"),
    WiFi("Wi-Fi");

    /** positioning mode text of the log */
    final String mode;

    LocationSource(String mode) {
        this.mode = mode;
    }
}
