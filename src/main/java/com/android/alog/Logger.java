package com.android.alog;

import android.util.Log;

/**
 * Log output of the library.
 */
class Logger {

	/** tag of the location CSV lines */
	private static final String LOCATION_CSV_TAG = "AlogLocationCsv";

	public static void logDebug(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void logError(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void logErrorWithThrowable(String tag, String msg, Throwable tr) {
		Log.e(tag, msg, tr);
	}

	public static void logException(String tag, Throwable tr) {
		Log.e(tag, String.valueOf(tr), tr);
	}

	/**
	 * Writes one CSV line (log ID, version, unique ID) of a stored log, while Config.outputLocationCsv is set.
	 */
	public static void writeLocationCsv(String logId, String version, String uniqueId) {
		Log.d(LOCATION_CSV_TAG, logId + "," + version + "," + uniqueId);
	}
}
