/*
 * Robolectric tests that a collection started by the periodic alarm, by the screen-on backlight
 * alarm or by the manual action stores exactly one log carrying the fed GPS fix and pressure and
 * its log type. setUp builds a device with a Japanese operator, GPS on, a pressure sensor and fine
 * location, then enables the library. collectedLog feeds fixes and readings until a new log ID
 * appears, waits for the collection and location threads to end, and reads the stored CSV back
 * under LogIOManager.lock. The tests then check column 46, the log type.
 */
package com.android.alog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.telephony.CellInfo;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSensor;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/** A collection alarm collects and stores one log of the fed location and pressure. */
@RunWith(RobolectricTestRunner.class)
public class CollectionTest extends AlogTestSupport {
	private final LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
	private final SensorManager sensorManager = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
	private final Sensor pressureSensor = ShadowSensor.newInstance(Sensor.TYPE_PRESSURE);
	/**
	 * Taken when the test object is built, before setUp; threads left by earlier tests are in this
	 * set, so only threads started here are waited on.
	 */
	private final Set<Thread> earlierLocationThreads = liveThreads(LocationThread.class);

	@Before
	public void setUp() {
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		TelephonyManager telephonyManager = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		// MCC 440, a Japanese code, which the log's MCC/MNC column keeps.
		shadowOf(telephonyManager).setNetworkOperator("44010");
		// As on a device, the cell list is an ArrayList (CommunicationUtil casts it).
		shadowOf(telephonyManager).setAllCellInfo(new ArrayList<CellInfo>());
		shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		// The collection can only read pressure from a sensor the manager lists.
		shadowOf(sensorManager).addSensor(pressureSensor);
		AlogLib.getInstance().enable(app);
		runServiceStarts();
	}

	/** The IDs in the log table (the table outlives a test: AlogDataManager keeps its helper). */
	private List<String> storedLogIds() {
		// Reads under LogIOManager.lock so the read does not interleave with code holding that
		// lock.
		synchronized (LogIOManager.lock) {
			return AlogDataManager.getAlogIdList(app, "alogtable");
		}
	}

	/**
	 * Feeds GPS fixes at Tokyo station and 1013.25 hPa readings until the collection has stored its log, and
	 * returns the columns of that one new log, once its location thread has ended.
	 */
	private String[] collectedLog() throws Exception {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(35.681236);
		fix.setLongitude(139.767125);
		fix.setAccuracy(5f);
		fix.setTime(System.currentTimeMillis());
		SensorEvent reading = SensorEventBuilder.newBuilder().setSensor(pressureSensor)
				.setValues(new float[] {1013.25f}).setTimestamp(1L).build();
		List<String> before = storedLogIds();
		// One 10 s deadline covers all three waits below, so a stuck collection fails in about 10
		// s.
		long deadline = System.currentTimeMillis() + 10000L;
		// Fixes and readings reach only listeners already registered, so they are sent again every
		// 20 ms until the collection, started on another thread, has taken one and stored its log.
		while (storedLogIds().size() == before.size() && System.currentTimeMillis() < deadline) {
			shadowOf(locationManager).simulateLocation(fix);
			shadowOf(sensorManager).sendSensorEventToListeners(reading);
			Thread.sleep(20L);
		}
		// A stored log does not yet mean the collection thread has ended.
		while (CommunicationThread.isRunning() && System.currentTimeMillis() < deadline) {
			Thread.sleep(20L);
		}
		// Fails if the deadline passed while the thread still ran.
		assertFalse(CommunicationThread.isRunning());
		// The location thread ends with the collection.
		while (!earlierLocationThreads.containsAll(liveThreads(LocationThread.class)) && System.currentTimeMillis() < deadline) {
			Thread.sleep(20L);
		}
		// Any LocationThread not in the earlier set that is still alive fails this.
		assertTrue(earlierLocationThreads.containsAll(liveThreads(LocationThread.class)));
		List<String> added = storedLogIds();
		added.removeAll(before);
		// Exactly one new ID: the collection stores one log.
		assertEquals(1, added.size());
		// Preferences start empty in each test, so one collection counts 1.
		assertEquals(1, UtilSharedPreferences.getDailyCollectionLogCount(app));
		synchronized (LogIOManager.lock) {
			AlogDataManager.openAlogDatabase(app, true);
			Cursor cursor = AlogDataManager.getAlogCursor(app, added, "alogtable");
			cursor.moveToFirst();
			// The second cursor column holds the log as UTF-8 CSV bytes.
			String csv = new String(cursor.getBlob(1), "UTF-8");
			cursor.close();
			AlogDataManager.closeAlogDatabase();
			// The -1 limit keeps trailing empty columns, so blank values still count toward the
			// 46.
			String[] columns = csv.split(",", -1);
			assertEquals(46, columns.length);
			// Indexes are zero-based: 24 is column 25 (latitude), 25 longitude, 29 pressure, 32
			// the provider.
			assertEquals(35.681236, Double.parseDouble(columns[24]), 1e-6);
			assertEquals(139.767125, Double.parseDouble(columns[25]), 1e-6);
			assertEquals(1013.25, Double.parseDouble(columns[29]), 1e-4);
			assertEquals("GPS", columns[32]);
			return columns;
		}
	}

	@Test
	public void periodicAlarmStoresOneLog() throws Exception {
		// An alarm time of now keeps the alarm within the five-minute lateness after which a
		// collection is skipped.
		app.sendBroadcast(new Intent(app, ReceiverAlarm.class).setAction("com.android.alog.alog_collection_time")
				.putExtra("alarm_time", System.currentTimeMillis()));
		runServiceStarts();
		// Index 45 is column 46, the log type: 2000 for the periodic alarm.
		assertEquals("2000", collectedLog()[45]);
	}

	@Test
	public void screenOnArmsTheBacklightAlarmWhichStoresOneLog() throws Exception {
		// Screen on arms the backlight alarm; only that alarm is fired below.
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		runServiceStarts();
		AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms()) {
			if ("com.android.alog.alog_collection_time_backlight".equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
				shadowOf(alarmManager).fireAlarm(alarm);
			}
		}
		runServiceStarts();
		int logType = Integer.parseInt(collectedLog()[45]);
		// A backlight collection gives a type from 2010 to 2030.
		assertTrue(2010 <= logType && logType <= 2030);
		// The backlight collection counts in its own daily counter.
		assertEquals(1, UtilSharedPreferences.getDailyCollectionLogCountBacklight(app));
	}

	@Test
	public void manualActionStoresOneLogOfItsLogType() throws Exception {
		// The log_type extra, 1005 here, becomes the stored log type.
		app.startService(new Intent(app, ServiceStateManagement.class)
				.setAction("com.android.alog.alog_collection_manual").putExtra("log_type", 1005));
		runServiceStarts();
		assertEquals("1005", collectedLog()[45]);
	}
}
