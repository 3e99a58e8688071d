/*
 * Collects one log on its own thread. run records the terminal data and a start snapshot of the
 * communication state, then starts a LocationThread whose results come back through
 * locationCallback into the shared DataCollector. It then blocks on lock until that callback
 * reports completion, stopCollection is called, or 60 s pass. If the collection was not stopped
 * and a location arrived, it takes an end snapshot, builds an AlogRecord from the collector and
 * writes it through LogIOManager, raising the daily counters on success. collectState, guarded by
 * lock, is the handoff between the callback threads and run.
 */
package com.android.alog;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Log collection thread. Collects the terminal, communication, location and pressure data of one
 * log through LocationThread, CommunicationUtil and DataCollector, stores the log with
 * LogIOManager and reports the result to its StateListener.
 */
class CommunicationThread extends Thread {

	/** longest wait for the end of the location collection (ms) */
	private static final long COLLECTION_TIMEOUT = 60000L;

	/** a collection is running */
	private static volatile boolean running = false;

	private final Context context;

	/** log type (1000-9999) */
	private final int logKind;

	/** max logs in the log table */
	private final int storeLogsNumLimit;

	/** max logs in the send table */
	private final int sendLogsNumLimit;

	/**
	 * Shared store that the callback methods write into and run reads from; its locating and
	 * collecting flags are set only for the span of the collection.
	 */
	private final DataCollector collector = new DataCollector();

	/**
	 * Created by locationCallback.start on the thread of run and cleared by run after the wait;
	 * null until run starts the collection.
	 */
	private LocationThread locationThread = null;

	private volatile StateListener resultListener = null;

	/**
	 * Guards collectState; run waits on it, while onCollectComplete and stopCollection change the
	 * state and notify on it.
	 */
	private final Object lock = new Object();

	/** 0: collecting, 1: complete, 2: stopped */
	private int collectState = 0;

	public CommunicationThread(Context context, int logKind, int storeLogsNumLimit, int sendLogsNumLimit) {
		super();
		this.context = context;
		this.logKind = logKind;
		this.storeLogsNumLimit = storeLogsNumLimit;
		this.sendLogsNumLimit = sendLogsNumLimit;
	}

	/**
	 * Shared by every instance: set at the start of run and cleared before the listener is called,
	 * so a listener already sees false.
	 */
	public static boolean isRunning() {
		return running;
	}

	public void setResultListener(StateListener listener) {
		resultListener = listener;
	}

	public void clearResultListener() {
		resultListener = null;
	}

	/**
	 * Only ends the wait in run with state 2; run itself then clears the location thread.
	 */
	public void clearInstance() {
		stopCollection();
	}

	@Override
	public void run() {
		Logger.logDebug("CommunicationThread", "start - run()");
		running = true;

		collector.recordTerminal(Config.configVersion, Build.VERSION.RELEASE, Build.MODEL,
				context.getPackageName(), getApplicationVersion(), String.valueOf(Build.VERSION.SDK_INT),
				SystemUtil.isProviderEnabled(context, LocationManager.GPS_PROVIDER));
		collector.setLocating(true);
		collector.setCollecting(true);
		// Start snapshot, taken with startFlag true before any location collection begins.
		collector.recordCommunication(getCollectionRecord(true));

		locationCallback.start();

		// Waits for onCollectComplete or stop, at most COLLECTION_TIMEOUT.
		boolean stopped;
		synchronized (lock) {
			// The deadline is kept as an absolute time so a wakeup that leaves collectState at 0
			// waits only for the rest, e.g. woken after 15000 ms, waitTime becomes 45000.
			long endTime = System.currentTimeMillis() + COLLECTION_TIMEOUT;
			long waitTime = COLLECTION_TIMEOUT;
			// A timeout or an interrupt leaves the state at 0, which counts as not stopped, so a
			// log can still be written with whatever location has arrived.
			while (collectState == 0 && 0 < waitTime) {
				try {
					lock.wait(waitTime);
				} catch (InterruptedException e) {
					break;
				}
				waitTime = endTime - System.currentTimeMillis();
			}
			stopped = (collectState == 2);
		}
		// Runs whatever ended the wait, so the location thread is also ended after a timeout or a
		// stop.
		locationThread.clearResultListener();
		locationThread.clearInstance();
		collector.setLocating(false);
		collector.setCollecting(false);

		boolean result = false;
		// No log without a location, since createRecord reads its latitude and longitude; a
		// stopped collection is dropped even when it has one.
		if (!stopped && collector.locationData.hasLocation()) {
			collector.recordCommunicationEnd(getCollectionRecord(false));
			result = LogIOManager.getInstance().writeLog(context, createRecord(),
					storeLogsNumLimit, sendLogsNumLimit);
			// Both daily counters rise only after a successful write; the backlight one only for
			// backlight log kinds.
			if (result) {
				UtilSharedPreferences.setDailyCollectionLogCount(context,
						UtilSharedPreferences.getDailyCollectionLogCount(context) + 1);
				if (PermissionUtil.isBacklightLogKind(logKind)) {
					UtilSharedPreferences.setDailyCollectionLogCountBacklight(context,
							UtilSharedPreferences.getDailyCollectionLogCountBacklight(context) + 1);
				}
			}
		}
		running = false;

		Logger.logDebug("CommunicationThread", "end - run() result=" + result);
		// Copied to a local so that a concurrent clearResultListener cannot null it between the
		// check and the call.
		StateListener listener = resultListener;
		if (listener != null) {
			listener.onStateChanged(result);
		}
	}

	/**
	 * Returns null when the package is not found; that value goes to recordTerminal as the
	 * application version.
	 */
	private String getApplicationVersion() {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Logger.logErrorWithThrowable("CommunicationThread", "NameNotFoundException", e);
			return null;
		}
	}

	/**
	 * The communication state now, filled through CommunicationUtil.
	 */
	private CollectionRecord getCollectionRecord(boolean startFlag) {
		TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// networkInfo[0] is the network type and networkInfo[1] the cellular type, as the record
		// stores them below.
		int[] networkInfo = CommunicationUtil.getNetworkInfo(context);
		SignalStrength signal = null;
		// getSignalStrength exists from API 28; below that, getCellData gets null.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			signal = manager.getSignalStrength();
		}
		// These calls fill the Wi-Fi and cell values of currentRecord, so the record is read only
		// after them.
		CommunicationUtil.getWifiData(context, networkInfo[0], collector.communicationData);
		CommunicationUtil.getCellData(context, signal, networkInfo[0], networkInfo[1], collector.communicationData);

		// The returned record is the collector's currentRecord object itself, not a copy.
		CollectionRecord record = collector.communicationData.currentRecord;
		record.startFlag = startFlag;
		record.datetime = SystemUtil.formatDateTime(System.currentTimeMillis());
		record.apn = CommunicationUtil.getAccessPointName(context);
		record.networkOperator = manager.getNetworkOperator();
		record.tac = CommunicationUtil.getTrackingAreaCode(context, networkInfo[0], networkInfo[1]);
		record.antennaPict = CommunicationUtil.getAntennaLevel(context, networkInfo[0], networkInfo[1]);
		record.dataActivity = manager.getDataActivity();
		record.networkType = networkInfo[0];
		record.cellularType = networkInfo[1];
		record.phoneActivity = manager.getCallState();
		return record;
	}

	/**
	 * The log, by the columns of LogIOFormatter.formatLogData.
	 */
	private AlogRecord createRecord() {
		AlogRecord record = new AlogRecord();

		TerminalData terminal = collector.terminalData;
		record.setLogFormatVersion(terminal.logVersion);
		record.setVersion(String.valueOf(terminal.logVersion));
		record.setUniqueId(String.valueOf(SystemUtil.generateUuid()));
		record.setOsName("Android");
		record.setOsVersion(terminal.osVersion);
		record.setModelName(terminal.modelName);
		record.setAppName(terminal.applicationName);
		record.setAppVersion(terminal.applicationVersion);
		record.setSdkVersion(terminal.sdkVersion);
		record.setGpsSetting(terminal.enableGps ? 1 : 0);

		// Radio values come from the start snapshot; only the network and cellular types are taken
		// from the end snapshot as well.
		CollectionRecord start = collector.communicationData.records.get(0);
		CollectionRecord end = collector.communicationData.endRecord;
		record.setApn(start.apn);
		record.setMccMnc(start.networkOperator);
		record.setRsrp(start.rsrp);
		record.setRsrq(start.rsrq);
		record.setSinr(start.sinr);
		record.setEnbId(start.cellId);
		record.setSectorId(start.sectorId);
		record.setSectorIdWide(start.pci);
		record.setTac(start.tac);
		record.setAntennaPict(start.antennaPict);
		record.setRadioLink(CommunicationUtil.getCellularIFMapping(context, start.cellularType));
		record.setWifiSsid(start.wifiSsId);
		record.setWifiBssid(start.wifiBssId);
		record.setStartNetworkType(start.networkType);
		record.setEndNetworkType(end.networkType);
		record.setStartCellularType(start.cellularType);
		record.setEndCellularType(end.cellularType);
		record.setPhoneState(start.phoneActivity);

		// Non-null here, since run checks hasLocation before calling createRecord.
		Location location = collector.locationData.location;
		record.setLatitude(location.getLatitude());
		record.setLongitude(location.getLongitude());
		// Optional values are set only when the fix carries them; otherwise their setters are not
		// called.
		if (location.hasSpeed()) {
			record.setSpeed(location.getSpeed());
		}
		if (location.hasAltitude()) {
			record.setAltitude(location.getAltitude());
		}
		if (location.hasBearing()) {
			record.setDirection(location.getBearing());
		}
		if (location.hasAccuracy()) {
			record.setAccuracy(location.getAccuracy());
		}
		record.setPositioningMode(collector.locationData.source.mode);
		record.setLocationTime(SystemUtil.formatDateTime(location.getTime()));

		List<Float> signals = collector.locationData.signalStrengths;
		if (signals != null) {
			// SNRs are rounded to whole numbers, e.g. 23.5 and 18.2 become 24 and 18, giving a
			// satellite count of 2.
			List<Integer> snrList = new ArrayList<Integer>();
			for (Float snr : signals) {
				snrList.add(Math.round(snr));
			}
			record.setSatelliteCount(snrList.size());
			record.setSatelliteSnrs(snrList);
		}

		// The empty check is needed because getPressureTrend reads the last sample and
		// getAveragePressure divides by the sample count.
		if (collector.isStatusReady() && !collector.statusData.samples.isEmpty()) {
			record.setPressure(collector.statusData.getAveragePressure());
			record.setPressureTrend(collector.statusData.getPressureTrend());
		}

		record.setLogType(logKind);
		return record;
	}

	/**
	 * Receives the location, GPS and pressure data from LocationThread. (Thread.stop is final, so
	 * the thread itself cannot implement LocationCallback.)
	 */
	private final LocationCallback locationCallback = new LocationCallback() {

		/**
		 * Starts the location and pressure collection.
		 */
		@Override
		public void start() {
			// Called from run before the wait, so locationThread is set by the time run clears it.
			locationThread = new LocationThread(context, logKind);
			locationThread.setResultListener(this);
			locationThread.start();
		}

		/**
		 * Ends the collection without a log (mock location).
		 */
		@Override
		public void stop() {
			// Wakes run with state 2, so no log is written.
			stopCollection();
		}

		@Override
		public void notifyLocation(Location location, LocationSource source) {
			collector.recordLocation(location, source);
		}

		@Override
		public void notifyBestLocation(Location location, LocationSource source) {
			// Both kinds of fix go through the same collector call.
			collector.recordLocation(location, source);
		}

		@Override
		public void notifySatelliteSnrs(List<Float> snrList) {
			collector.recordGpsSatellites(snrList);
		}

		@Override
		public void notifyPressure(StatusSample sample) {
			collector.recordStatus(sample);
		}

		@Override
		public void setActive(boolean flag) {
			collector.setStatusCollecting(flag);
		}

		@Override
		public void onCollectComplete() {
			synchronized (lock) {
				// Only moves the state from 0 to 1, so a stop already recorded is kept.
				if (collectState == 0) {
					collectState = 1;
				}
				lock.notifyAll();
			}
		}
	};

	/**
	 * Ends the collection. A log not stored yet is dropped.
	 */
	private void stopCollection() {
		synchronized (lock) {
			// Set unconditionally, so a stop after completion but before run reads the state still
			// drops the log.
			collectState = 2;
			lock.notifyAll();
		}
	}
}
