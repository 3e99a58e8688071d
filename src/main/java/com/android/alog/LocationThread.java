/*
 * Runs location and pressure collection on a dedicated thread with its own Looper. run() prepares
 * the looper, registers GPS and network location listeners, a GPS status listener and a pressure
 * sensor listener, then loops until clearInstance quits it. The listener classes work on the
 * fields here under lock: they forward data to resultListener, bump gpsCount and pressureCount,
 * and call checkCollectComplete, which signals the callback once. setResultListener must come
 * before start(), since run() exits at once without a callback. After the callback is cleared, the
 * next listener event tears everything down.
 */
package com.android.alog;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.util.List;

/* **************************************************************** */
/*                                                                  */
/*                           Location thread                        */
/*                                                                  */
/* **************************************************************** */
class LocationThread extends Thread {
	
	/**
	 * Collection completes once at least this many GPS locations and MIN_PRESSURE_COUNT pressure
	 * readings have both arrived.
	 */
	private static int MIN_GPS_COUNT = 2;
	private static int MIN_PRESSURE_COUNT = 5;
	Context context = null;
	private GpsStatus.Listener gpsStatusListener = null;
	private LocationListener gpsListener; /* LocationListener for GPS*/
	private LocationListener networkListener; /* LocationListener for NW */
	LocationCallback resultListener;
	/**
	 * Guards resultListener, the counters and collectComplete; each listener's data callback
	 * synchronizes on it.
	 */
	Object lock = new Object();
	/**
	 * Set true when completion is signalled and never reset in this class, so onCollectComplete
	 * fires at most once per thread.
	 */
	boolean collectComplete = false;
	int gpsCount;
	int pressureCount;
	private SensorManager sensorManager;
	private SensorEventListener sensorListener;
	/**
	 * Set in run() and handed to the location update requests; null again once clearInstance has
	 * quit it.
	 */
	private Looper looper;
	/**
	 * Both logs start empty and grow by one newline-terminated line per append; this class only
	 * returns them and never clears them.
	 */
	private String locationLog;
	private String pressureLog;

	public LocationThread(Context context, int filterType) {
		super();
		this.context = context;
		this.collectComplete = false;
		gpsCount = 0;
		pressureCount = 0;
		locationLog = "";
		pressureLog = "";
	}

	void appendLocationLog(String message) {
		if (locationLog != null) {
			locationLog += message + "\n";
		}
	}

	final void appendPressureLog(String message) {
		if (pressureLog != null) {
			pressureLog += message + "\n";
		}
	}

	/**
	 * Only providers enabled at this moment are registered; one enabled later is not picked up by
	 * this thread. This must run after looper is set, since both location requests are given it.
	 */
	private void registerListeners() {
		Logger.logDebug("ThreadLocation","start - setListener()");

		boolean gpsProviderEnable = SystemUtil.isProviderEnabled(context, LocationManager.GPS_PROVIDER);
		boolean networkProviderEnable = SystemUtil.isProviderEnabled(context, LocationManager.NETWORK_PROVIDER);

		if (gpsProviderEnable) {
		        Logger.logDebug("ThreadLocation","位置情報取得 GPS有効 - 情報取得開始");
				gpsListener = new GpsLocationListener(this);
				SystemUtil.requestLocationUpdates(context, LocationManager.GPS_PROVIDER,
					0, 0, gpsListener, looper);

				// add logging
				if (ConfigLog.logLocation) appendLocationLog(System.currentTimeMillis() + ",Start,GPS");
		}

		if (networkProviderEnable) {
		        Logger.logDebug("ThreadLocation","位置情報取得 NW有効 - 情報取得開始");
				networkListener = new NetworkLocationListener(this);
				SystemUtil.requestLocationUpdates(context, LocationManager.NETWORK_PROVIDER, 0, 0,
					networkListener, looper);

				// add logging
				if (ConfigLog.logLocation) appendLocationLog(System.currentTimeMillis() + ",Start,network");
		}

		// The null checks on the status and sensor listeners keep a repeated call from registering
		// them twice.
		if (null == gpsStatusListener) {
		        gpsStatusListener = new GpsStatusListener(this);
	                SystemUtil.addGpsStatusListener(context, gpsStatusListener);
                }

                sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		if (null != sensorManager) {
			List<Sensor> listSensor  = sensorManager.getSensorList(Sensor.TYPE_PRESSURE);

			// The pressure listener is added only if the device lists a pressure sensor. setActive
			// reports whether that registration succeeded, and it is not called at all when there
			// is no sensor.
			if( (null != listSensor) && (0 < listSensor.size()) )	{  // センサが存在する
		                if(null == sensorListener) {
					sensorListener = new PressureSensorListener(this);

					boolean ret = SystemUtil.addSensorManagerListener(context, sensorManager, sensorListener,
						200000);
					if (null != resultListener) {
						resultListener.setActive(ret);
					}

					// add logging
					if (ConfigLog.logLocation) appendPressureLog(System.currentTimeMillis() + ",Start");
				}
			}
		}

		Logger.logDebug("ThreadLocation","end - setListener()");
	}

	/**
	 * Callers hold lock and have already checked resultListener for null, which the callback call
	 * relies on; nothing happens unless ConfigLog.collectEnabled. Example: with 2 GPS locations
	 * and 4 readings nothing fires, then the 5th reading sets collectComplete and calls
	 * onCollectComplete, and later events skip the check.
	 */
	final void checkCollectComplete(){
		Logger.logDebug("ThreadLocation","start - sendCollectComplete()");

		if (ConfigLog.collectEnabled && !collectComplete) {
			if (MIN_GPS_COUNT <= gpsCount && MIN_PRESSURE_COUNT <= pressureCount) {
				Logger.logDebug("ThreadLocation", "GPS Location recive " + gpsCount + " cnt and Pressure recieve " + pressureCount + " cnt");
				collectComplete = true;
				resultListener.onCollectComplete();
			}
		}
		Logger.logDebug("ThreadLocation","end - sendCollectComplete()");
	}

	/**
	 * Only nulls the callback; the listeners stay registered until a later listener event sees the
	 * null and calls clearInstance.
	 */
	public void clearResultListener() {
		Logger.logDebug("ThreadLocation","start - clearResultListener()");
                synchronized (lock) {
                        if ( resultListener != null ) {
                                resultListener = null;
                        }
                }
		Logger.logDebug("ThreadLocation","end - clearResultListener()");
	}

	/**
	 * Keeps the first listener set; a later call is ignored until clearResultListener has nulled
	 * the field.
	 */
	public void setResultListener(LocationCallback listener) {
		Logger.logDebug("ThreadLocation","start - setResultListener(LocationResultListener)");

                synchronized (lock) {
                        if (resultListener == null) {
                                resultListener = listener;
                        }
                }
		Logger.logDebug("ThreadLocation","end - setResultListener(LocationResultListener)");
	}

	/**
	 * Unregisters each listener, quits the looper so run() ends, and nulls each field, so a
	 * repeated call does nothing more. `lock`
	 * is reentrant, so listener callbacks that already hold it can call this.
	 */
	public void clearInstance() {
		Logger.logDebug("ThreadLocation","start - clearInstance()");

                synchronized (lock) {
                        if ((context != null) && (gpsStatusListener != null)) {
                                Logger.logDebug("ThreadLocation","clearInstance() mStatelistener");

		                SystemUtil.removeGpsStatusListener(context, gpsStatusListener);

                                gpsStatusListener = null;
                        }

                        if ((context != null) && (gpsListener != null)) {
                                Logger.logDebug("ThreadLocation","clearInstance() mGpsLocationListener");

       				SystemUtil.removeUpdates(context, gpsListener);

                                gpsListener = null;
                        }

                        if ((context != null) && (networkListener != null)) {
                                Logger.logDebug("ThreadLocation","clearInstance() mNetworkLocationListener");

       				SystemUtil.removeUpdates(context, networkListener);

                                networkListener = null;
                        }

                        if (sensorManager != null) {
                                Logger.logDebug("ThreadLocation","clearInstance() mSensorManager");

                                sensorManager.unregisterListener(sensorListener);

                                sensorListener = null;
                                sensorManager = null;
                        }

                        if (looper != null) {
                                looper.quit();
                                looper = null;
                        }
                }
		Logger.logDebug("ThreadLocation","end - clearInstance()");
	}

	/**
	 * Below the required API level the mock flag is not read, and every location counts as real.
	 */
	boolean isMockLocation(Location location) {
		Logger.logDebug("ThreadLocation","start - isFromMockProvider(Location)");

		boolean ret = false;

		if (PermissionUtil.isRequiredApiLevel()) {
			ret = location.isFromMockProvider();
		}

		Logger.logDebug("ThreadLocation","end - isFromMockProvider(Location)");

		return ret;
	}

	public String getLocationLog()
	{
		return locationLog;
	}

	public String getPressureLog()
	{
		return pressureLog;
	}

	@Override
	public void run() {
		Logger.logDebug("ThreadLocation","start - run()");

                synchronized (lock) {
                        if(resultListener == null) {
                                Logger.logDebug("ThreadLocation","mLocationResultListener = null");
                                return;
                        }

			// Looperの初期化
			Looper.prepare();

			looper = Looper.myLooper();

			registerListeners();
                }

		// Runs outside the lock, so listener callbacks can take the lock while the loop blocks.
		Looper.loop();

		Logger.logDebug("ThreadLocation","end - run()");
	}
}
