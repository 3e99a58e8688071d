package com.android.alog;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.GpsStatus;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Looper;
import android.os.PowerManager;
import android.os.UserManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * Device helpers of the library.
 */
class SystemUtil {

	private static LocationManager getLocationManager(Context context) {
		return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	/**
	 * The GpsStatus calls throw where the platform no longer serves GpsStatus (apps targeting API 31+),
	 * so the satellite status is then left out.
	 */
	public static void addGpsStatusListener(Context context, GpsStatus.Listener listener) {
		try {
			getLocationManager(context).addGpsStatusListener(listener);
		} catch (UnsupportedOperationException e) {
			Logger.logErrorWithThrowable("SystemUtil", "addGpsStatusListener", e);
		}
	}

	public static void removeGpsStatusListener(Context context, GpsStatus.Listener listener) {
		try {
			getLocationManager(context).removeGpsStatusListener(listener);
		} catch (UnsupportedOperationException e) {
			Logger.logErrorWithThrowable("SystemUtil", "removeGpsStatusListener", e);
		}
	}

	/**
	 * @return the GPS status, or null if it is not served
	 */
	public static GpsStatus getGpsStatus(Context context, GpsStatus status) {
		try {
			return getLocationManager(context).getGpsStatus(status);
		} catch (UnsupportedOperationException e) {
			Logger.logErrorWithThrowable("SystemUtil", "getGpsStatus", e);
			return null;
		}
	}

	public static void requestLocationUpdates(Context context, String provider, long minTime, float minDistance,
			LocationListener listener, Looper looper) {
		getLocationManager(context).requestLocationUpdates(provider, minTime, minDistance, listener, looper);
	}

	public static void removeUpdates(Context context, LocationListener listener) {
		getLocationManager(context).removeUpdates(listener);
	}

	public static boolean isProviderEnabled(Context context, String provider) {
		return getLocationManager(context).isProviderEnabled(provider);
	}

	/**
	 * Registers the listener for the pressure sensor.
	 */
	public static boolean addSensorManagerListener(Context context, SensorManager sensorManager,
			SensorEventListener listener, int rateUs) {
		Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE);
		if (sensor == null) {
			return false;
		}
		return sensorManager.registerListener(listener, sensor, rateUs);
	}

	public static void setAlarm(Context context, int type, long triggerAtMillis, PendingIntent operation) {
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.set(type, triggerAtMillis, operation);
	}

	/**
	 * Log ID text, which sorts by time.
	 */
	public static String formatDateTime(long time) {
		return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date(time));
	}

	public static String formatDateTimeMillis(long time) {
		return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS", Locale.US).format(new Date(time));
	}

	/**
	 * @return a new random UUID, or null if none can be made
	 */
	public static UUID generateUuid() {
		try {
			return UUID.randomUUID();
		} catch (RuntimeException e) {
			Logger.logErrorWithThrowable("SystemUtil", "generateUuid", e);
			return null;
		}
	}

	/**
	 * The service can run once the user's storage is unlocked after boot.
	 */
	public static boolean checkStartService(Context context) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
			return true;
		}
		UserManager userManager = (UserManager) context.getSystemService(Context.USER_SERVICE);
		return userManager.isUserUnlocked();
	}

	public static boolean isAppStandby(Context context) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return false;
		}
		UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
		return usageStatsManager.isAppInactive(context.getPackageName());
	}

	public static boolean isDozeMode(Context context) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return false;
		}
		PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		return powerManager.isDeviceIdleMode();
	}

	/**
	 * @return 0: domestic network (MCC 440/441), 1: other network, 2: roaming
	 */
	public static int getDomesticNetworkState(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String operator = telephonyManager.getNetworkOperator();
		if (operator != null && (operator.startsWith("440") || operator.startsWith("441"))) {
			return 0;
		}
		if (telephonyManager.isNetworkRoaming()) {
			return 2;
		}
		return 1;
	}

	/**
	 * @return true if mock locations are allowed in the settings
	 */
	public static boolean getMockLocationSetting(Context context) {
		return Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION, 0) != 0;
	}

	/**
	 * @return true if the screen is on
	 */
	public static boolean isInteractive(Context context) {
		PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		return powerManager.isScreenOn();
	}

	public static boolean checkAirPlaneModeOn(Context context) {
		return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
	}

	/**
	 * From Doze on (API 23) the collection alarm is held back while the screen is off, so it is
	 * drawn again when the screen turns on.
	 */
	public static boolean shouldResetAlarmOnScreenOn() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
	}
}
