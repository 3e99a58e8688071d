package com.android.alog;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.IBinder;
import android.text.TextUtils;
import android.text.format.DateUtils;

import java.util.Calendar;
import java.util.List;
import java.util.Random;
import java.util.UUID;

/**
 * Manages the collection, saving and sending of logs.
 * Controls the operation of the entire package.
 */
public class ServiceStateManagement
	extends Service
	implements PermissionResultListener, StateListener, FlagListener {

	// Log Tag
	private static final String LOG_TAG = "ServiceStateManagement";

	// Thread processing
	/** Running state (0: none, 1: collection, 2: delete, 3: send log) */
	private int state = 0;

	/** Log collection thread */
	private CommunicationThread collectionThread = null;

	/** Log transmission thread */
	private AlogSendManager sendThread;

	// Various settings and files
	/** Options specified by the application side */
	private AlogConfig limits;

	/** Collection setting value */
	private DataSetting config;

	/** Screen state monitoring */
	private ScreenReceiver screenReceiver = null;

	/** Log output permission */
	private boolean enabled = false;

	// Methods of processing various alarm receptions
	/**
	 * Get the date and time of the next daily log clear (4:00).
	 *
	 * @return Alarm time (Unit: ms)
	 */
	private static long getFirstDailyClearTime() {
		Logger.logDebug(LOG_TAG, "start - getFirstAlarmTimeDailyLogClear()");

		// Next deletion processing date and time
		// Deleted from overnight on the same day when called from 0:00 to 3:59
		// If you call from 4:00 to 23:59, you will be deleted on the next day's dawn

		final Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		// 03:30 clears at 04:00 today. Exactly 04:00 or later clears at 04:00 tomorrow.
		if (calendar.get(Calendar.HOUR_OF_DAY) >= 4) {
			// Move to the next day
			calendar.add(Calendar.DATE, 1);
		}

		calendar.set(Calendar.MILLISECOND, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MINUTE, 0);

		// Clear at 4:00
		calendar.set(Calendar.HOUR_OF_DAY, 4);

		Logger.logDebug(LOG_TAG, "end - getFirstAlarmTimeDailyLogClear()");
		return calendar.getTimeInMillis();
	}

	/**
	 * Set log deletion alarm for next day.
	 *
	 * @param context Context
	 */
	private static void setDailyClearAlarm(final Context context) {
		Logger.logDebug(LOG_TAG, "start - setAlarmDailyLogClear(Context)");

		// Overnight Log Delete
		final long nextClearTime = UtilSharedPreferences.getDailyLogClearTime(context);
		final long currentTime = System.currentTimeMillis();
		long newAlarmTime;
		// Recompute when the time was never set, has passed, or lies more than a day ahead (for
		// example after a clock change). Otherwise keep the stored time.
		if (nextClearTime == 0) {
			// Alarm setting not done
			newAlarmTime = getFirstDailyClearTime();
		} else if (nextClearTime <= currentTime) {
			// If processing date and time have passed
			newAlarmTime = getFirstDailyClearTime();
		} else if ((currentTime + DateUtils.DAY_IN_MILLIS) < nextClearTime) {
			// Processing date and time more than one day ahead
			newAlarmTime = getFirstDailyClearTime();
		} else {
			// Alarm setting done.
			newAlarmTime = nextClearTime;
		}

		// Store the chosen time so later calls keep this alarm instead of moving it.
		setAlarm(context, "com.android.alog.daily_log_clear", newAlarmTime);

		UtilSharedPreferences.setDailyLogClearTime(context, newAlarmTime);
		Logger.logDebug(LOG_TAG, "end - setAlarmDailyLogClear(Context)");
	}

	/**
	 * Randomize the offset of the first log collection alarm.
	 *
	 * @param collectionSpanMs Collection Spacing (Unit: ms)
	 * @return Offset (Unit: ms), or -1 if no UUID is available
	 */
	private static long getFirstLogAlarmOffset(final int collectionSpanMs) {
		Logger.logDebug(LOG_TAG, "start - getFirstAlarmTimeLog()");

		final UUID uuid = SystemUtil.generateUuid();

		if (null == uuid) {
			// Process can not continue error case.
			Logger.logDebug(LOG_TAG, "end1 - getFirstAlarmTimeLog() ");
			return - 1;
		}

		// The generator is seeded from the UUID hash, so the result is fixed for a given UUID.
		final long seed = uuid.hashCode();
		final Random rand = new Random(seed);

		Logger.logDebug(LOG_TAG, "end - getFirstAlarmTimeLog()");
		// nextInt gives 0 to span-1. The caller has already rejected a span of 0 or less, which
		// would make nextInt throw.
		return rand.nextInt(collectionSpanMs);  /* 0-time */
	}

	/**
	 * Set the log collection alarm.
	 *
	 * @param context Context
	 */
	private static boolean setAlarmLog(final Context context) {
		Logger.logDebug(LOG_TAG, "start - setAlarmLog(Context)");

		final DataSetting setting = new DataSetting();
		setting.loadSettings(context);

		if (setting.getCollectionSpanMs() <= 0) {
			// In case log collection interval = 0, log collection is not performed.
			Logger.logDebug(LOG_TAG, "end1 - setAlarmLog(Context)");
			return false;
		}

		final long nextCollectTime = UtilSharedPreferences.getCollectionLogNextTime(context);
		final long nextClearTime = UtilSharedPreferences.getDailyLogClearTime(context);
		final long currentTime = System.currentTimeMillis();

		long newAlarmTime;

		if (nextCollectTime == 0) {
			// Before setting up alarm
			final long alarmOffset = getFirstLogAlarmOffset(setting.getCollectionSpanMs());
			// If no UUID is available, no alarm is set and the stored time stays 0.
			if (alarmOffset == -1) {
				Logger.logDebug(LOG_TAG, "end2 - setAlarmLog(Context)");
				return false;
			}
			// The first collection falls at a random point within one span from now.
			newAlarmTime = currentTime + alarmOffset;
		} else if (nextCollectTime <= currentTime) {
			// If the date and time of processing has passed
			newAlarmTime = nextCollectTime + setting.getCollectionSpanMs()
								 * ((currentTime - nextCollectTime) / setting.getCollectionSpanMs() + 1);
		} else if (nextCollectTime > (currentTime + setting.getCollectionSpanMs())) {
			// Date and time too far in the future
			newAlarmTime = nextCollectTime - setting.getCollectionSpanMs()
								 * ((nextCollectTime - currentTime - 1) / setting.getCollectionSpanMs());
		} else {
			// Alarm setup exists.
			newAlarmTime = nextCollectTime;
		}

		// A collection alarm is registered only if it falls after now and before the next daily
		// clear. Otherwise the stored time is zeroed and no alarm is set. The daily clear then
		// zeroes it again and reschedules. This depends on the clear time being stored first:
		// while it is 0 this test always fails.
		if ((nextClearTime > newAlarmTime) && (newAlarmTime > currentTime)) {
			// The setting can be registered in AlarmManager because the dates are correct
			setAlarm(context, "com.android.alog.alog_collection_time", newAlarmTime);
			UtilSharedPreferences.setCollectionLogNextTime(context, newAlarmTime);
			Logger.logDebug(LOG_TAG, "end - setAlarmLog(Context)");
			return true;
		} else {
			// The dates are inconsistent, so the stored next collection time is reset.
			UtilSharedPreferences.setCollectionLogNextTime(context, 0);
			Logger.logDebug(LOG_TAG, "end3 - setAlarmLog(Context)");
			return true;
		}
	}

	/**
	 * Set log transmission alarm.
	 *
	 * @param context Context
	 * @param action Action of the received intent, or null
	 */
	private static boolean setAlarmSendLog(final Context context, final String action) {
		Logger.logDebug(LOG_TAG, "start - setAlarmSendLog(Context)");

		if (!Config.SWITCH_SEND) {
			// Alarm setting not done.
			Logger.logDebug(LOG_TAG, "end1 - setAlarmSendLog(Context)");
			return true;
		}

		long newAlarmTime;
		final long nextSendTime = UtilSharedPreferences.getLogSendTime(context);
		final long currentTime = System.currentTimeMillis();

		if (nextSendTime == 0) {
			// Initial time (between 1-24 hours)
			final long alarmTime = getFirstSendAlarmTime();
			if (alarmTime == -1) {
				Logger.logDebug(LOG_TAG, "end2 - setAlarmSendLog(Context)");
				return false;
			}
			newAlarmTime = alarmTime + currentTime;
		} else if (nextSendTime <= currentTime) {
			// Send time has passed
			long alarmTime;

			// The 20 to 25 hour spacing is used only when this call comes from the send alarm
			// itself. Any other caller whose stored time has passed gets a fresh 1 to 24 hour
			// offset.
			if (action == null || !"com.android.alog.alog_sned_time".equals(action)) {
				alarmTime = getFirstSendAlarmTime();
			} else {
				alarmTime = getSendAlarmTime();
			}

			if (alarmTime == -1) {
				Logger.logDebug(LOG_TAG, "end3 - setAlarmSendLog(Context) action = " + action);
				return false;
			}
			newAlarmTime = alarmTime + currentTime;
		} else if (nextSendTime > currentTime + 172800000L) {
			// Send time more than two days ahead
			final long alarmTime = getFirstSendAlarmTime();
			if (alarmTime == -1) {
				Logger.logDebug(LOG_TAG, "end4 - setAlarmSendLog(Context)");
				return false;
			}
			newAlarmTime = alarmTime + currentTime;
		} else {
			// Registered in AlarmManager.
			// UtilSharedPreferences saved values.
			newAlarmTime = nextSendTime;
		}

		setAlarm(context, "com.android.alog.alog_sned_time", newAlarmTime);
		UtilSharedPreferences.setLogSendTime(context, newAlarmTime);
		Logger.logDebug(LOG_TAG, "end - setAlarmSendLog(Context)");
		return true;
	}

	/**
	 * Randomize the offset of the first log transmission alarm.
	 * @return Offset (Unit: ms), or -1 if no UUID is available
	 */
	private static long getFirstSendAlarmTime() {
		Logger.logDebug(LOG_TAG, "start - getFirstAlarmTimeSendLog()");

		final UUID uuid = SystemUtil.generateUuid();

		if (null == uuid) {
			// Process can not continue error case.
			Logger.logDebug(LOG_TAG, "end1 - getFirstAlarmTimeSendLog() ");
			return - 1;
		}

		final long seed = uuid.hashCode();
		final Random rand = new Random(seed);
		// 3600 to 86400 seconds, which is 1 to 24 hours.
		final long ret = (3600 + rand.nextInt(82801)) * 1000L;
		Logger.logDebug(LOG_TAG, "getFirstAlarmTimeSendLog() ret=" + (ret / 1000L));
		Logger.logDebug(LOG_TAG, "end - getFirstAlarmTimeSendLog()");
		return ret;  /* 1-24 hours */
	}

	private static long getSendAlarmTime() {
		Logger.logDebug(LOG_TAG, "start - getAlarmTimeSendLog()");

		final UUID uuid = SystemUtil.generateUuid();

		if (null == uuid) {
			// Process can not continue error case.
			Logger.logDebug(LOG_TAG, "end1 - getAlarmTimeSendLog() ");
			return - 1;
		}

		final long seed = uuid.hashCode();
		final Random rand = new Random(seed);
		// 72000 to 90000 seconds, which is 20 to 25 hours.
		final long ret = (72000 + rand.nextInt(18001)) * 1000L;
		Logger.logDebug(LOG_TAG, "getAlarmTimeSendLog() ret=" + (ret / 1000L));
		Logger.logDebug(LOG_TAG, "end - getAlarmTimeSendLog()");
		return ret;  /* 20-25 hours */
	}

	/**Get the collection time (delay until the log is acquired) after the screen ON.
	 * @return Delay (Unit: ms), or -1 if no UUID is available
	 */
	private static long getBacklightCollectionTime() {
		Logger.logDebug(LOG_TAG, "start - getBacklightCollectionTime()");

		final UUID uuid = SystemUtil.generateUuid();
		if (null == uuid) {
			// Process can not continue error case.
			Logger.logDebug(LOG_TAG, "end1 - getBacklightCollectionTime() ");
			return - 1;
		}

		final long seed = uuid.hashCode();
		final Random rand = new Random(seed);
		// nextInt(21) gives 0 to 20, so the delay is 10 to 30 seconds.
		final int ret = (10 + rand.nextInt(21)) * 1000;   /* 10 to 30 */

		Logger.logDebug(LOG_TAG, "getBacklightCollectionTime() ret=" + (ret / 1000));
		Logger.logDebug(LOG_TAG, "end - getBacklightCollectionTime()");

		return ret;
	}

	/**Get the upper limit of time allowed for sending log transmission.
	 * @return This method always returns 5 minutes.
	 */
	private int getAutoSendTimeThreshold() {
		Logger.logDebug(LOG_TAG, "start - getAutoSendTimeThreshold()");
		Logger.logDebug(LOG_TAG, "end - getAutoSendTimeThreshold()");
		return 300000;
	}

	/**Get the upper limit to allow the log collection to start.
	 * @return This method always returns 5 minutes.
	 */
	private int getAutoLogTimeThreshold() {
		Logger.logDebug(LOG_TAG, "start - getAutoLogTimeThreshold()");
		Logger.logDebug(LOG_TAG, "end - getAutoLogTimeThreshold()");
		return 300000;
	}

	/**Set a delayed transmission alarm after the transmission limit period.
	 * @param context Context
	 */
	private void setAlarmDelay(final Context context) {
		Logger.logDebug(LOG_TAG, "start - setAlarmDelay(Context, boolean)");
		setAlarm(context, "com.android.alog.alog_sned_time_delay", System.currentTimeMillis() + getAutoSendDelayTime());
		Logger.logDebug(LOG_TAG, "end - setAlarmDelay(Context, boolean)");
	}

	/**Calculate the delay time of the delayed log transmission.
	 * @return Delay (Unit: ms), or -1 if no UUID is available
	 */
	private long getAutoSendDelayTime() {
		Logger.logDebug(LOG_TAG, "start - getAutoSendDelayTime()()");

		final UUID uuid = SystemUtil.generateUuid();

		if (null == uuid) {
			// Process can not continue error case.
			Logger.logDebug(LOG_TAG, "end1 - getAutoSendDelayTime()() ");
			return - 1;
		}

		final long seed = uuid.hashCode();
		final Random rand = new Random(seed);

		final int offset = SystemUtil.isInteractive(getApplicationContext())
							 ? 3300
							 : 240;

		// Calculate the delay time and return it.
		// At least 5 seconds, at most the offset.
		final long ret = (5 + rand.nextInt(offset - 5 + 1)) * 1000L;
		Logger.logDebug(LOG_TAG, "end - getAutoSendDelayTime()()");
		return ret;
	}

	private String getServiceStateText() {
		String ret = "";
		switch (state) {
			case 0:
				ret = "service state none";
				break;
			case 1:
				ret = "service state collection";
				break;
			case 2:
				ret = "service state delete";
				break;
			case 3:
				ret = "service state send log";
				break;
			// Unknown states log an empty text.
			default:
				break;
		}

		return ret;
	}

	private static void setAlarm(final Context context, final String action, final long alarmTime) {
		Logger.logDebug(LOG_TAG, "start - setAlarm(Context, String, long)");
		Intent intent = new Intent(context, ReceiverAlarm.class);
		intent.setAction(action);
		intent.putExtra("alarm_time", alarmTime);
		// Request code 0 is shared by every alarm. PendingIntent matching compares the action and
		// component, not the extras, so each action has exactly one alarm. Setting it again
		// replaces the old one, and FLAG_UPDATE_CURRENT refreshes the alarm_time extra.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		SystemUtil.setAlarm(context, AlarmManager.RTC_WAKEUP, alarmTime, pendingIntent);

		Logger.logDebug(LOG_TAG,
					 "set alarm for ReceiverAlarm: action=" + action
					 + " time=" + SystemUtil.formatDateTimeMillis(alarmTime));
		Logger.logDebug(LOG_TAG, "end - setAlarm(Context, String, long)");
	}

	/**
	 * Cancel the alarm registered for the given action.
	 *
	 * @param action Action of the alarm
	 */
	private void clearAlarm(String action) {

		Logger.logDebug(LOG_TAG, "start - clearAlarm(String) actionName=" + action);
		
		AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		Intent intent = new Intent(getApplicationContext(), ReceiverAlarm.class);
		intent.setAction(action);

		// To match the PendingIntent created in setAlarm, this must use the same component,
		// action and request code. Otherwise nothing is cancelled.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		alarmManager.cancel(pendingIntent);

		// Also discard the PendingIntent itself, so the next getBroadcast for this action builds a
		// fresh one.
		pendingIntent.cancel();

		Logger.logDebug(LOG_TAG, "end - clearAlarm(String)");

	}

	private void stopCollectionThread() {

		if (collectionThread != null) {
			try {
				// join(1) waits at most 1 ms, so the caller does not block until the thread ends.
				// An interrupt is ignored.
				collectionThread.join(1);
			} catch (InterruptedException ie) {
			}

			collectionThread.clearInstance();
			collectionThread = null;
			Logger.logDebug(LOG_TAG, "clearInstance - mCommunicationThread");
		}
	}

	private void stopSendThread() {
		if (sendThread != null) {
			try {
				sendThread.join(1);
			} catch (InterruptedException ie) {
			}

			sendThread.clearInstance();
			sendThread = null;
			Logger.logDebug(LOG_TAG, "clearInstance - mAlogSendManager");
		}
	}

	/**
	 * Set the alarm for log collection after the screen is turned ON.
	 * @param context Context
	 */
	private void setAlarmLogBacklight(final Context context) {
		Logger.logDebug(LOG_TAG, "start - setAlarmLogBacklight(Context)");
		final long currentTime = System.currentTimeMillis();
		final long collectionDelay = getBacklightCollectionTime();
		final long alarmTime = currentTime + collectionDelay;
		Intent intent = new Intent(context, ReceiverAlarm.class);
		intent.setAction("com.android.alog.alog_collection_time_backlight");
		intent.putExtra("alarm_time", alarmTime);
		// The delay is carried in seconds, so the handler can build the log kind from it.
		intent.putExtra("extra_collection_bl_start_time", collectionDelay / 1000L);
		Logger.logDebug(LOG_TAG, "set EXTRA_DATA_COLLECTION_BACKLIGHT_START_TIME : " + collectionDelay / 1000L);
		SystemUtil.setAlarm(context, AlarmManager.RTC_WAKEUP, alarmTime,
					 PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));

		Logger.logDebug(LOG_TAG,
					 "set alarm for ReceiverAlarm: action=UtilConstants.BROADCAST_ACTION_ALOG_COLLECTION_TIME_BACKLIGHT time="
					 + SystemUtil.formatDateTimeMillis(alarmTime));
		Logger.logDebug(LOG_TAG, "end - setAlarmLogBacklight(Context)");
	}

	/**Check logical conditions to see if you can start recording.
	 * @param alogkind Kind of the log collection
	 * @param alarmCtrlTime Time of the alarm that triggered the collection
	 */
	private boolean canStartLog(final int alogkind, final long alarmCtrlTime){
		Logger.logDebug(LOG_TAG, "start - isAlogStart()");
		final Context context = getApplicationContext();

		// Check the time from the alarm to the start of the log recording.
		final long currentTime = System.currentTimeMillis();
		// The lateness limit applies only to kind 2000 or screen-on (backlight) kinds on the required API level.
		// Manual calls pass 0 as the alarm time.
		if((2000 == alogkind || PermissionUtil.isBacklightLogKind(alogkind)) && PermissionUtil.isRequiredApiLevel()){
			if(alarmCtrlTime + getAutoLogTimeThreshold() < currentTime){
				Logger.logDebug(LOG_TAG, "end - log collection start NG - isAlogStart()");
				return false;
			}
		}

		// App standby check
		if (SystemUtil.isAppStandby(context)) {
			Logger.logDebug(LOG_TAG, "isAppStandby true");
			return false;
		}

		// Doze check
		if (SystemUtil.isDozeMode(context)) {
			Logger.logDebug(LOG_TAG, "isDozeMode true");
			return false;
		}

		// Roaming check
		int domesticNetworkState = SystemUtil.getDomesticNetworkState(context);
		Logger.logDebug(LOG_TAG, "roaming check=" + domesticNetworkState);
		if (domesticNetworkState == 0) {
			// Domestic network
			UtilSharedPreferences.setRoamingLastDate(context, currentTime);
			Logger.logDebug(LOG_TAG, "set roaming check date =" + SystemUtil.formatDateTimeMillis(currentTime));

		} else if (domesticNetworkState == 2) {
			// Allowed only within one hour after the last domestic check
			final long roamingAuLastDate = UtilSharedPreferences.getRoamingLastDate(context);
			Logger.logDebug(LOG_TAG, "get roamingAuLastDate =" + SystemUtil.formatDateTimeMillis(roamingAuLastDate) + " currentDate =" + SystemUtil.formatDateTimeMillis(currentTime));
			// When roaming, collection is allowed only within one hour after the last domestic
			// check, and only if that check is not in the future. Example: last check 10:00 allows
			// until 11:00.
			if (roamingAuLastDate >= currentTime || (roamingAuLastDate + DateUtils.HOUR_IN_MILLIS) < currentTime) {
				Logger.logDebug(LOG_TAG, "end1 - isAlogStart()");
				return false;
			}
		} else if (domesticNetworkState == 1) {
			Logger.logDebug(LOG_TAG, "end2 - isAlogStart()");
			return false;
		}

		// Test location check
		if (SystemUtil.getMockLocationSetting(context)) {
			Logger.logDebug(LOG_TAG, "end3 - isAlogStart()");
			return false;
		}

		// Permission Check
		if (!enabled) {
			Logger.logDebug(LOG_TAG, "end4 - isAlogStart()");
			return false;
		}

		// Provider check (GPS or network location must be enabled)
		final boolean gpsSetting = SystemUtil.isProviderEnabled(getApplicationContext(), LocationManager.GPS_PROVIDER);
		final boolean wifiSetting = SystemUtil.isProviderEnabled(getApplicationContext(), LocationManager.NETWORK_PROVIDER);
		if (!gpsSetting && !wifiSetting) {
			Logger.logDebug(LOG_TAG, "end5 - isAlogStart()");
			return false;
		}

		// Check the maximum allowable count per day
		checkDailyLimitReset(context);

		final int dailyCollectionLogCount = UtilSharedPreferences.getDailyCollectionLogCount(context);
		if (dailyCollectionLogCount >= config.getDailyMaxLogCount()) {
			Logger.logDebug( LOG_TAG, "daily log cnt:" + UtilSharedPreferences.getDailyCollectionLogCount(context) + ",daily log max cnt:" + config.getDailyMaxLogCount());
			Logger.logDebug( LOG_TAG, "startLog skipped by detail log reached max count !");
			Logger.logDebug(LOG_TAG, "end6 - isAlogStart()");
			return false;
		}

		// Maximum allowable count per day for collection after screen ON
		if (PermissionUtil.isBacklightLogKind(alogkind)) {
			final int dailyCollectionLogCountBacklight = UtilSharedPreferences.getDailyCollectionLogCountBacklight(context);
			if (dailyCollectionLogCountBacklight >= config.getDailyMaxBlLogCount()) {
				Logger.logDebug( LOG_TAG, "daily backlight log cnt:" + UtilSharedPreferences.getDailyCollectionLogCountBacklight(context) + ",daily backlight log max cnt:" + config.getDailyMaxBlLogCount());
				Logger.logDebug( LOG_TAG, "startLog skipped by detail log reached max count backlight mode !");
				Logger.logDebug(LOG_TAG, "end7 - isAlogStart()");
				return false;
			}
		}

		// ScreenOFF check (we don't want log collection to start at this moment)
		if (!SystemUtil.isInteractive(context)) {
			Logger.logDebug(LOG_TAG, "screen off!");
			Logger.logDebug(LOG_TAG, "end8 - isAlogStart()");
			return false;
		}

		// Check the rate restriction of backlight ON / OFF
		if (!PermissionUtil.isBacklightLogKind(alogkind)) {
			// The random value is 1 to 100, and collection is blocked when the configured rate
			// reaches it. Example: with a rate of 30, any value from 1 to 30 blocks. If no UUID is
			// available the value is -1, so any rate of 0 or more blocks.
			if (config.getRateRestrict() >= getRateRestrictValue()) {
				Logger.logDebug(LOG_TAG, "end9 - isAlogStart()");
				return false;
			}
		} else {
			if (config.getRateBlRestrict() >= getRateRestrictValue()) {
				Logger.logDebug(LOG_TAG, "end10 - isAlogStart()");
				return false;
			}
		}

		// Airplane mode check
		if(SystemUtil.checkAirPlaneModeOn(context)) {
			Logger.logDebug(LOG_TAG, "end11 - isAlogStart()");
			return false;
		}

		// Collection status
		if (CommunicationThread.isRunning()) {
			// If the collection is active, it does not start the collection processing
			Logger.logDebug(LOG_TAG, "end12 - isAlogStart()");
			return false;
		}

		// Kinds 1000 to 1099 are manual collection.
		if (1000 <= alogkind && alogkind <= 1099) {
			final long mBeforeTime = UtilSharedPreferences.getManualLoggingCorrectionTime(context);
			final long mCurrentTime = System.currentTimeMillis();
			Logger.logDebug(LOG_TAG, "beforeTime:" + mBeforeTime + ",currentTime:" + mCurrentTime + ",Span:" + config.getCollectionSpanMs());
			if(mBeforeTime != 0){
				final DataSetting setting = new DataSetting();
				setting.loadSettings(context);
				// Manual collection is allowed only if at least one span has passed since the last
				// accepted start, or if the clock has moved back by more than a span. Example:
				// span 10 min, last 12:00: 12:05 is rejected and 12:10 is allowed. The stored time
				// is updated only when the check passes.
				if(!((mCurrentTime + setting.getCollectionSpanMs()) < mBeforeTime ||  (mBeforeTime + setting.getCollectionSpanMs()) <= mCurrentTime)){
					Logger.logDebug(LOG_TAG, "end13 - isAlogStart()");
					return false;
				}
			}		
			UtilSharedPreferences.setManualLoggingCorrectionTime(context, mCurrentTime);
		} else if (PermissionUtil.isBacklightLogKind(alogkind)) {
			final long mBeforeTime = UtilSharedPreferences.getBacklightLoggingCorrectionTime(context);
			final long mCurrentTime = System.currentTimeMillis();

			Logger.logDebug(LOG_TAG, "beforeTime:" + mBeforeTime + ",currentTime:" + mCurrentTime + ",Span:" + config.getCollectionBlSpanMs());
			if(mBeforeTime != 0){
				// The same window rule as manual collection, using the screen-ON span and its own
				// stored time.
				if(!((mCurrentTime + config.getCollectionBlSpanMs()) < mBeforeTime ||  (mBeforeTime + config.getCollectionBlSpanMs()) <= mCurrentTime)){
					Logger.logDebug(LOG_TAG, "end14 - isAlogStart()");
					return false;
				}
			}
			UtilSharedPreferences.setBacklightLoggingCorrectionTime(context, mCurrentTime);
		}
		Logger.logDebug(LOG_TAG, "end - isAlogStart()");
		return true;
	}

	/**
	 * Obtains a value between 1 and 100 for determining the rate restriction of backlight ON / OFF.<p>
	 * Collection is restricted if the configured rate is this value or more.
	 */
	private long getRateRestrictValue() {
		Logger.logDebug(LOG_TAG, "start - getRateRestrictRandom()");

		final UUID uuid = SystemUtil.generateUuid();
		if(null == uuid) {
			Logger.logDebug(LOG_TAG, "end1 - getRateRestrictRandom() ");
			return - 1;
		}

		final long seed = uuid.hashCode();
		final Random rand = new Random(seed);
		final int ret = rand.nextInt(100) + 1;
		Logger.logDebug(LOG_TAG, "ret=" + ret);
		Logger.logDebug(LOG_TAG, "end - getRateRestrictRandom()");

		return ret;

	}

	private void checkDailyLimitReset(final Context context) {
		Logger.logDebug(LOG_TAG, "start - check1DayClear(Context)");

		//Is this one day?
		final long mDoneTime = UtilSharedPreferences.getDailyLogClearDoneTime(context);
		// The boundary is the previous clear, one day before the next scheduled one. Example: next
		// clear tomorrow 04:00 gives today 04:00. Counts are reset when more than a day has passed
		// since the recorded boundary, which covers a missed daily clear alarm.
		final long mDailyClearTime = UtilSharedPreferences.getDailyLogClearTime(context) - DateUtils.DAY_IN_MILLIS;

		if(mDoneTime == 0){
			Logger.logDebug(LOG_TAG, "1 Day Log Count ClearTime First Set:" + SystemUtil.formatDateTimeMillis(mDailyClearTime));
			UtilSharedPreferences.setDailyLogClearDoneTime(context, mDailyClearTime);
		} else if((mDoneTime + DateUtils.DAY_IN_MILLIS) < System.currentTimeMillis()){
			Logger.logDebug(LOG_TAG, "1 Day Log Count Clear Set:" + SystemUtil.formatDateTimeMillis(mDailyClearTime));
			UtilSharedPreferences.setDailyCollectionLogCount(context, 0);
			UtilSharedPreferences.setDailyCollectionLogCountBacklight(context, 0);
			UtilSharedPreferences.setDailyLogClearDoneTime(context, mDailyClearTime);
		} else{
			Logger.logDebug(LOG_TAG, "1 Day Log Count No Clear");
		}

		Logger.logDebug(LOG_TAG, "end - check1DayClear(Context)");

	}

	// override / callback processing
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() { // Processing before MS start
		super.onCreate();

		Logger.logDebug(LOG_TAG, "start - onCreate()");
		final Context context = getApplicationContext();

		// An early return leaves enabled false and config unset.
		if (!PermissionUtil.handleServiceState(context, false)) {
			Logger.logDebug(LOG_TAG, "end4 - onCreate()");
			return;
		}

		if (!SystemUtil.checkStartService(context)) {
			Logger.logDebug(LOG_TAG, "end3 - onCreate()");
			return;
		}

		// Permission Check
		enabled = true;

		// Load the collection settings.
		config = new DataSetting();
		config.loadSettings(getApplicationContext());

		// Delete log when version upgrade.
		final int nowLogVersion = UtilSharedPreferences.getLogVersion(context);
		// -1 means no version is stored yet. It is recorded without deleting logs.
		if (nowLogVersion == -1) {
			UtilSharedPreferences.setLogVersion(context, Config.configVersion);
		} else if (nowLogVersion != Config.configVersion) {
			deleteLogs(context);
			UtilSharedPreferences.setLogVersion(context, Config.configVersion);
		}

		//Screen backlight ON processing
		if (Config.screenReceiverEnabled) {
			screenReceiver = new ScreenReceiver();
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(Intent.ACTION_SCREEN_ON);
			intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
			registerReceiver(screenReceiver, intentFilter);
		}

		Logger.logDebug(LOG_TAG, "end - onCreate()");

	}

	@Override
	public void onDestroy() { // Processing when MS ends
		Logger.logDebug(LOG_TAG, "start - onDestroy()");
		stopCollectionThread();
		stopSendThread();

		// Unregister only if registered in onCreate. A second unregister would throw.
		if (screenReceiver != null) {
			unregisterReceiver(screenReceiver);
			screenReceiver = null;
		}
		Logger.logDebug(LOG_TAG, "end - onDestroy()");
	}

	@Override
	public int onStartCommand(final Intent intent, final int flags, final int startId) {
		Logger.logDebug(LOG_TAG, "start - onStartCommand(Intent, int, int)");
		final Context context = getApplicationContext();

		String requestAction = null;
		if (intent != null) {
			requestAction = intent.getAction();
		}

		// Disable works only when the caller may change the enable state. Otherwise the request
		// goes down the normal path.
		if (!TextUtils.isEmpty(requestAction) && PermissionUtil.canChangeEnableState(context)
				&& "com.android.alog.DISABLE".equals(requestAction)) {
			// Disable request: clear settings and delete logs
			UtilSharedPreferences.setServiceEnableOnPref(context, false);
			UtilSharedPreferences.clearAlogConfig(context);
			limits = null;
			deleteLogs(context);
			Logger.logDebug(LOG_TAG, "end disable - onStartCommand(Intent, int, int)");
		} else if (!PermissionUtil.handleServiceState(context, false)) {
			stopSelf();
			Logger.logDebug(LOG_TAG, "end3 - onStartCommand(Intent, int, int)");
		} else {
			Logger.logDebug(LOG_TAG, getServiceStateText());
			// While deleting, commands are ignored until onDeleteResult returns the state to
			// 0.
			if (state == 2) {
				// Deletion in progress
				Logger.logDebug(LOG_TAG, "end1 - onStartCommand(Intent, int, int)");
			} else {
				boolean enableRequested;
				if (!TextUtils.isEmpty(requestAction) && "com.android.alog.ENABLE".equals(requestAction)) {
					UtilSharedPreferences.setServiceEnableOnPref(context, true);
					enableRequested = true;
				} else {
					enableRequested = false;
				}

				if (!UtilSharedPreferences.getServiceEnableOnPref(context)) {
					deleteLogs(context);
					Logger.logDebug(LOG_TAG, "end2 - onStartCommand(Intent, int, int)");
				} else if (SystemUtil.checkStartService(context)) {
					boolean enableConfig = false;
					if (intent != null) {
						enableConfig = intent.getBooleanExtra("extra_enable_config", false);
						Logger.logDebug(LOG_TAG, "enableConfig :" + enableConfig);
					}

					// enabled is false after a failed check in onCreate or after deleteLogs, so
					// all alarms are scheduled from scratch here.
					if (!enabled) {
						Logger.logDebug(LOG_TAG, "init start");
						enabled = true;
						Logger.logDebug(LOG_TAG, "onStartCommand mEnableService false:enableConfig = " + enableConfig);
						if (enableConfig) {
							Logger.logDebug(LOG_TAG, "onStartCommand intent not null");
							limits = DataSetting.loadConfigFromIntent(intent);
							UtilSharedPreferences.setAlogConfig(context, limits);
						} else {
							Logger.logDebug(LOG_TAG, "onStartCommand intent null");
							if (enableRequested) {
								UtilSharedPreferences.clearAlogConfig(context);
							}
							limits = null;
						}

						config = new DataSetting();
						config.loadSettings(getApplicationContext());

						if (UtilSharedPreferences.getLogVersion(context) == -1) {
							UtilSharedPreferences.setLogVersion(context, Config.configVersion);
						}

						setDailyClearAlarm(context);
						setAlarmLog(context);
						setAlarmSendLog(context, null);
					} else {
						if (enableConfig) {
							Logger.logDebug(LOG_TAG, "enableWithConfig");
							limits = DataSetting.loadConfigFromIntent(intent);
							UtilSharedPreferences.setAlogConfig(context, limits);
						} else {
							Logger.logDebug(LOG_TAG, "enable");
							if (enableRequested) {
								UtilSharedPreferences.clearAlogConfig(context);
							}
							limits = null;
						}

						config = new DataSetting();
						config.loadSettings(getApplicationContext());
					}

					// A null intent means a restart after START_STICKY, so every alarm is rebuilt.
					if (intent == null) {
						// Restarted by the system
						setDailyClearAlarm(context);
						setAlarmLog(context);
						setAlarmSendLog(context, null);
					} else {
						final String action = intent.getAction();
						Logger.logDebug(LOG_TAG, "action=" + action);
						// The send alarm is checked for every intent. Passing the action selects
						// the 20 to 25 hour spacing only after the send alarm itself fires.
						setAlarmSendLog(context, action);

						if ("com.android.alog.alog_collection_time".equals(action)) {
							final long alarmTime = intent.getLongExtra("alarm_time", -1L);
							setDailyClearAlarm(context);
							setAlarmLog(context);
							// Only one collection runs at a time. The state is set before start,
							// and onStateChanged returns it to 0.
							if (canStartLog(2000, alarmTime) && collectionThread == null && state == 0) {
								state = 1;
								collectionThread = new CommunicationThread(context, 2000,
										config.getMaxLogCount(), config.getMaxSendLogCount());
								collectionThread.setResultListener(this);
								collectionThread.start();
							}
						} else if ("com.android.alog.alog_collection_manual".equals(action)) {
							setDailyClearAlarm(context);
							final int logType = intent.getIntExtra("log_type", 1000);
							if (collectionThread == null && state == 0 && canStartLog(logType, 0L)) {
								state = 1;
								collectionThread = new CommunicationThread(context, logType,
										config.getMaxLogCount(), config.getMaxSendLogCount());
								collectionThread.setResultListener(this);
								collectionThread.start();
							}
						} else if ("com.android.alog.alog_collection_time_backlight".equals(action)) {
							if (Config.screenReceiverEnabled) {
								final long alarmTime = intent.getLongExtra("alarm_time", -1L);
								final long startTime = intent.getLongExtra("extra_collection_bl_start_time", -1L);
								Logger.logDebug(LOG_TAG, "getIntentExtra_START_TIME : " + startTime);
								// Log kind after screen ON is 2000 plus the delay in seconds
								final int backlightKind = (int) startTime + 2000;
								setDailyClearAlarm(context);
								if (collectionThread == null && state == 0 && canStartLog(backlightKind, alarmTime)) {
									state = 1;
									collectionThread = new CommunicationThread(context, backlightKind,
											config.getMaxLogCount(), config.getMaxSendLogCount());
									collectionThread.setResultListener(this);
									collectionThread.start();
								}
							}
						} else if ("com.android.alog.application_update".equals(action)) {
							if (UtilSharedPreferences.getLogVersion(context) != Config.configVersion) {
								deleteLogs(context);
								UtilSharedPreferences.setLogVersion(context, Config.configVersion);
							}
							setDailyClearAlarm(context);
							setAlarmLog(context);
						} else if ("com.android.alog.daily_log_clear".equals(action)) {
							final long alarmTime = intent.getLongExtra("alarm_time", -1L);
							UtilSharedPreferences.setDailyCollectionLogCount(context, 0);
							UtilSharedPreferences.setDailyCollectionLogCountBacklight(context, 0);
							// Zeroing the next collection time makes setAlarmLog draw a new
							// random offset inside the new day. The pending collection alarm is
							// cancelled first.
							UtilSharedPreferences.setCollectionLogNextTime(context, 0L);
							Logger.logDebug(LOG_TAG, "Set Log Clear Time:" + SystemUtil.formatDateTimeMillis(alarmTime));
							// Recording the done time stops checkDailyLimitReset from clearing the
							// counts again within the same day.
							UtilSharedPreferences.setDailyLogClearDoneTime(context, alarmTime);
							clearAlarm("com.android.alog.alog_collection_time");
							setDailyClearAlarm(context);
							setAlarmLog(context);
						} else if ("com.android.alog.screen_on".equals(action)) {
							if (Config.screenReceiverEnabled) {
								if (SystemUtil.shouldResetAlarmOnScreenOn()) {
									UtilSharedPreferences.setCollectionLogNextTime(context, 0L);
								}
								setDailyClearAlarm(context);
								setAlarmLog(context);
								setAlarmLogBacklight(context);
							}
						} else if ("com.android.alog.alog_sned_time".equals(action)) {
							if (state == 0 && Config.SWITCH_SEND) {
								final long alarmTime = intent.getLongExtra("alarm_time", -1L);
								// If the alarm is more than 5 minutes late, send later through the
								// delay alarm instead of now.
								if (PermissionUtil.isRequiredApiLevel() && alarmTime + getAutoSendTimeThreshold() < System.currentTimeMillis()) {
									// Too late for sending, send after a delay
									setAlarmDelay(context);
								} else {
									state = 3;
									sendThread = new AlogSendManager(context);
									sendThread.setResultListener(this);
									sendThread.start();
								}
							}
						} else if ("com.android.alog.alog_sned_time_delay".equals(action)) {
							if (state == 0 && Config.SWITCH_SEND) {
								final long alarmTime = intent.getLongExtra("alarm_time", -1L);
								// A delayed send that is itself more than 5 minutes late is
								// dropped. The next regular send alarm was already set above.
								if (!PermissionUtil.isRequiredApiLevel() || alarmTime + getAutoSendTimeThreshold() >= System.currentTimeMillis()) {
									state = 3;
									sendThread = new AlogSendManager(context);
									sendThread.setResultListener(this);
									sendThread.start();
								}
							}
						} else {
							setDailyClearAlarm(context);
							setAlarmLog(context);
						}
					}
					Logger.logDebug(LOG_TAG, "end - onStartCommand(Intent, int, int)");
				} else {
					stopSelf();
					Logger.logDebug(LOG_TAG, "end4 - onStartCommand(Intent, int, int)");
				}
			}
		}

		// START_STICKY has the system restart the service with a null intent, which is handled
		// above.
		return Service.START_STICKY;
	}

	// Log transmission completion processing
	@Override
	public void onFlagChanged(boolean result) {
		Logger.logDebug(LOG_TAG, "start - onSendResult(boolean)");

		// The listener is cleared before the thread is dropped. State 0 allows the next send or
		// collection.
		sendThread.clearResultListener();
		stopSendThread();
		state = 0;

		Logger.logDebug(LOG_TAG, "end - onSendResult(boolean)");
	}


	// Collected log output completion processing
	@Override
	public void onStateChanged(boolean result) {

		Logger.logDebug(LOG_TAG, "start - onAlogRsult(boolean)");

		// Stopping threads for collecting data
		collectionThread.clearResultListener();
		// Detach the listener first, then release the thread and allow new work.
		stopCollectionThread();

		state = 0;
		Logger.logDebug(LOG_TAG, "end - onAlogRsult(boolean)");

	}

	// Log Delete Completion Processing
	@Override
	public void onDeleteResult(int resultCode, List<String> deleteList) {

		Logger.logDebug(LOG_TAG, "start - onDelete(int, List<String>)");

		final Context context = getApplicationContext();

		// Log acquisition, prohibition setting
		if (UtilSharedPreferences.getServiceEnableOnPref(context)) {
			enabled = true;

			// Load the collection settings.
			config = new DataSetting();
			config.loadSettings(getApplicationContext());

			// Set Log Recording Alarm
			setDailyClearAlarm(context);
			setAlarmLog(context);
			setAlarmSendLog(context, null);
		} else {
			stopSelf();
		}

		// The state is reset even when the service stops, so a later start is not stuck in
		// deletion.
		state = 0;
		Logger.logDebug(LOG_TAG, "end - onDelete(int, List<String>)");
	}

	/**
	 * Start delete log process.
	 * @param context
	 */
	private void deleteLogs(final Context context) {
		Logger.logDebug(LOG_TAG, "start - requestLogDelete(Context)");

		// The guard makes a repeated request during deletion a no-op. State 2 blocks new work
		// until onDeleteResult resets it.
		if (state != 2) {
			stopSendThread();
			stopCollectionThread();

			enabled = false;

			state = 2;

			// Alarm cancellation and preference deletion processing
			UtilSharedPreferences.setCollectionLogNextTime(context, 0);
			UtilSharedPreferences.setDailyLogClearTime(context, 0);
			UtilSharedPreferences.setRoamingLastDate(context, 0);
			UtilSharedPreferences.setDailyCollectionLogCount(context, 0);
			UtilSharedPreferences.setDailyCollectionLogCountBacklight(context, 0);
			UtilSharedPreferences.setManualLoggingCorrectionTime(context, 0);
			UtilSharedPreferences.setBacklightLoggingCorrectionTime(context, 0);
			UtilSharedPreferences.setLogSendTime(context, 0);
			UtilSharedPreferences.setDailyLogClearDoneTime(context, 0);

			clearAlarm("com.android.alog.alog_collection_time");
			clearAlarm("com.android.alog.daily_log_clear");
			clearAlarm("com.android.alog.alog_collection_time_backlight");
			clearAlarm("com.android.alog.alog_sned_time");

			int ret = LogIOManager.getInstance().deleteLogs(getApplicationContext(), this, null, 3);
			// A nonzero result means no delete completion callback will arrive, so the service
			// stops.
			if ( ret != 0 ) {
				stopSelf();
			}

		}

		Logger.logDebug(LOG_TAG, "end - requestLogDelete(Context)");
	}

	/**
	 * Schedule the first set of alarms.<p>
	 * This method will set the following alarms :
	 * <ul>
	 * <li>Alarms for log data deletion in each day.</li>
	 * <li>Alarms for log collection</li>
	 * <li>Alarms for sending log data</li>
	 * </ul>
	 * @param context
	 */
	public static void scheduleAlarms(final Context context) {
		// The order matters. setAlarmLog reads the clear time that setDailyClearAlarm stores, so
		// the daily clear must be scheduled first.
		setDailyClearAlarm(context);
		setAlarmLog(context);
		setAlarmSendLog(context, null);
	}

}
