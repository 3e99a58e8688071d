package com.android.alog;

/**
 * Collection settings given by the application, kept in the preferences (see UtilSharedPreferences).
 */
class AlogConfig {
	/** daily max log count */
	int retryCount;

	/** max log count */
	int connectTimeout;

	/** collection span (ms) */
	int sendInterval;

	/** rate restrict */
	int batchSize;

	/** daily max log count after screen ON */
	int maxRetries;

	/** collection span after screen ON (ms) */
	int maxLogBytes;

	/** rate restrict after screen ON */
	int queueSize;
}
