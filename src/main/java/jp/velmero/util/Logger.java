package jp.velmero.util;

import android.util.Log;

/**
 * Writes the app's log lines to logcat under one tag.
 */
public class Logger {
    private static final String TAG = "VelmeRo";

    public static void info(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void warn(String message) {
        Log.w(TAG, String.valueOf(message));
    }

    public static void debug(String message) {
        Log.d(TAG, String.valueOf(message));
    }
}
