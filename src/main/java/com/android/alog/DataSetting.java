package com.android.alog;

import android.content.Context;
import android.content.Intent;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Collection settings, read from the settings file shipped with the library (asset
 * alog_setting.properties). Values stored as AlogConfig take their place.
 */
class DataSetting {

	/** settings file */
	private static final String SETTING_FILE = "alog_setting.properties";

	/** daily max log count */
	private int dailyMaxLogCount;

	/** max log count */
	private int maxLogCount;

	/** max log count of the send table */
	private int maxSendLogCount;

	/** collection span (ms) */
	private int collectionSpanMs;

	/** rate restrict (1-100) */
	private int rateRestrict;

	/** daily max log count after screen ON */
	private int dailyMaxBlLogCount;

	/** collection span after screen ON (ms) */
	private int collectionBlSpanMs;

	/** rate restrict after screen ON (1-100) */
	private int rateBlRestrict;

	/**
	 * @return true if the settings file exists
	 */
	public static boolean checkAlogSettingExists(Context context) {
		Logger.logDebug("DataSetting", "start - checkAlogSettingExists(Context)");
		boolean ret = false;
		try {
			context.getAssets().open(SETTING_FILE).close();
			ret = true;
		} catch (IOException e) {
			Logger.logDebug("DataSetting", "no setting file");
		}
		Logger.logDebug("DataSetting", "end - checkAlogSettingExists(Context) ret = " + ret);
		return ret;
	}

	/**
	 * Settings given as intent extras, under the keys of the preferences.
	 */
	public static AlogConfig loadConfigFromIntent(Intent intent) {
		Logger.logDebug("DataSetting", "start - loadConfigFromIntent(Intent)");
		AlogConfig config = new AlogConfig();
		config.dailyMaxLogCount = intent.getIntExtra("daily_max_log_count", config.dailyMaxLogCount);
		config.maxLogCount = intent.getIntExtra("max_log_count", config.maxLogCount);
		config.collectionSpanMs = intent.getIntExtra("collection_span", config.collectionSpanMs);
		config.rateRestrict = intent.getIntExtra("rate_restrict", config.rateRestrict);
		config.dailyMaxBlLogCount = intent.getIntExtra("daily_max_bl_log_count", config.dailyMaxBlLogCount);
		config.collectionBlSpanMs = intent.getIntExtra("collection_bl_span", config.collectionBlSpanMs);
		config.rateBlRestrict = intent.getIntExtra("rate_bl_restrict", config.rateBlRestrict);
		Logger.logDebug("DataSetting", "end - loadConfigFromIntent(Intent)");
		return config;
	}

	/**
	 * Reads the settings file, then the settings stored as AlogConfig.
	 */
	public void loadSettings(Context context) {
		Logger.logDebug("DataSetting", "start - loadSettings(Context)");
		Properties properties = new Properties();
		try {
			InputStream in = context.getAssets().open(SETTING_FILE);
			try {
				properties.load(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			Logger.logErrorWithThrowable("DataSetting", "IOException", e);
		}
		dailyMaxLogCount = getInt(properties, "daily_max_log_count");
		maxLogCount = getInt(properties, "max_log_count");
		maxSendLogCount = getInt(properties, "max_send_log_count");
		collectionSpanMs = getInt(properties, "collection_span");
		rateRestrict = getInt(properties, "rate_restrict");
		dailyMaxBlLogCount = getInt(properties, "daily_max_bl_log_count");
		collectionBlSpanMs = getInt(properties, "collection_bl_span");
		rateBlRestrict = getInt(properties, "rate_bl_restrict");

		AlogConfig config = UtilSharedPreferences.getAlogConfig(context);
		if (config != null) {
			dailyMaxLogCount = config.dailyMaxLogCount;
			maxLogCount = config.maxLogCount;
			collectionSpanMs = config.collectionSpanMs;
			rateRestrict = config.rateRestrict;
			dailyMaxBlLogCount = config.dailyMaxBlLogCount;
			collectionBlSpanMs = config.collectionBlSpanMs;
			rateBlRestrict = config.rateBlRestrict;
		}
		Logger.logDebug("DataSetting", "end - loadSettings(Context)");
	}

	private static int getInt(Properties properties, String key) {
		return Integer.parseInt(properties.getProperty(key, "0").trim());
	}

	public int getDailyMaxLogCount() {
		return dailyMaxLogCount;
	}

	public int getDailyMaxBlLogCount() {
		return dailyMaxBlLogCount;
	}

	public int getCollectionSpanMs() {
		return collectionSpanMs;
	}

	public int getCollectionBlSpanMs() {
		return collectionBlSpanMs;
	}

	public int getRateRestrict() {
		return rateRestrict;
	}

	public int getRateBlRestrict() {
		return rateBlRestrict;
	}

	/**
	 * @return max log count of the log table
	 */
	public int getMaxLogCount() {
		return maxLogCount;
	}

	/**
	 * @return max log count of the send table
	 */
	public int getMaxSendLogCount() {
		return maxSendLogCount;
	}
}
