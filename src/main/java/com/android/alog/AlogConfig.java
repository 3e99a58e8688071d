package com.android.alog;

/**
 * Collection settings given by the application, kept in the preferences (see UtilSharedPreferences).
 */
class AlogConfig {
	/** daily max log count */
	int dailyMaxLogCount;

	/** max log count */
	int maxLogCount;

	/** collection span (ms) */
	int collectionSpanMs;

	/** rate restrict */
	int rateRestrict;

	/** daily max log count after screen ON */
	int dailyMaxBlLogCount;

	/** collection span after screen ON (ms) */
	int collectionBlSpanMs;

	/** rate restrict after screen ON */
	int rateBlRestrict;
}
