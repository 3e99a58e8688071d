package com.android.alog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.telephony.CellInfo;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

/** Rules of com.android.alog: log columns, store limits, late alarms, the daily limit. */
@RunWith(RobolectricTestRunner.class)
public class AlogRulesTest extends AlogTestSupport {

	/** A device in Japan with GPS on, and the service enabled with the given start intent. */
	private void enable(Intent startIntent) {
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		TelephonyManager telephonyManager = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(telephonyManager).setNetworkOperator("44010");
		shadowOf(telephonyManager).setAllCellInfo(new ArrayList<CellInfo>());
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		app.startService(startIntent.setAction("com.android.alog.ENABLE"));
		runServiceStarts();
	}

	private void fireAlarm(String action, long alarmTime) {
		app.sendBroadcast(new Intent(app, ReceiverAlarm.class).setAction(action).putExtra("alarm_time", alarmTime));
		runServiceStarts();
	}

	private static String column(AlogRecord record, int column) {
		String[] columns = LogIOFormatter.formatLogData(record).split(",", -1);
		assertEquals(46, columns.length);
		return columns[column - 1];
	}

	@Test
	public void formatLogDataBlanksValuesOutsideTheirColumnRules() {
		AlogRecord record = new AlogRecord();
		// 9. MCC/MNC: 5 or 6 digits of a Japanese MCC (440, 441).
		record.setMccMnc("44010");
		assertEquals("44010", column(record, 9));
		record.setMccMnc("441200");
		assertEquals("441200", column(record, 9));
		record.setMccMnc("310260");
		assertEquals("", column(record, 9));
		// 10. RSRP: -140 to -50 dBm.
		record.setRsrp(-140);
		assertEquals("-140", column(record, 10));
		record.setRsrp(-141);
		assertEquals("", column(record, 10));
		// 46. Log type: 1000 to 9999.
		record.setLogType(1000);
		assertEquals("1000", column(record, 46));
		record.setLogType(10000);
		assertEquals("", column(record, 46));
		// A comma in a text value cannot add a column: in the model name it becomes '_'.
		record.setModelName("SO-01,J");
		assertEquals("SO-01_J", column(record, 4));
	}

	@Test
	public void lteCellIdentityNotFoundLeavesENodeBAndSectorUnavailable() {
		TelephonyManager telephonyManager = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(telephonyManager).setAllCellInfo(new ArrayList<CellInfo>());
		DataCommunication data = new DataCommunication();
		CommunicationUtil.getCellData(app, null, 0, TelephonyManager.NETWORK_TYPE_LTE, data);
		assertEquals(Integer.MAX_VALUE, data.currentRecord.cellId);
		assertEquals(Integer.MAX_VALUE, data.currentRecord.sectorId);
	}

	@Test
	public void writeLogDropsTheOldestLogsOverTheStoreAndSendLimits() throws Exception {
		for (String table : Arrays.asList("alogtable", "alogsendtable")) {
			AlogDataManager.deleteAlogs(app, AlogDataManager.getAlogIdList(app, table), table);
		}
		// Three logs within the limits, then a fourth with the store limit lowered to 2.
		List<String> written = new ArrayList<String>();
		for (int i = 0; i < 4; i++) {
			List<String> before = AlogDataManager.getAlogIdList(app, "alogtable");
			AlogRecord record = new AlogRecord();
			// As a collected log: with a version column (the send reads it back).
			record.setLogFormatVersion(Config.configVersion);
			assertTrue(LogIOManager.getInstance().writeLog(app, record, i < 3 ? 3 : 2, 3));
			List<String> added = AlogDataManager.getAlogIdList(app, "alogtable");
			added.removeAll(before);
			written.addAll(added);
			// The log ID is the time in ms.
			Thread.sleep(2L);
		}
		assertEquals(4, written.size());
		assertEquals(written.subList(2, 4), AlogDataManager.getAlogIdList(app, "alogtable"));
		assertEquals(written.subList(1, 4), AlogDataManager.getAlogIdList(app, "alogsendtable"));
	}

	@Test
	public void collectionAlarmSkippedWhenMoreThanFiveMinutesLateOrAtTheDailyLimitOfTheConfig() {
		// The enabling config's daily limit (3) takes the place of the settings file's (24).
		enable(new Intent(app, ServiceStateManagement.class).putExtra("extra_enable_config", true)
				.putExtra("daily_max_log_count", 3));
		Set<Thread> earlier = liveThreads(CommunicationThread.class);

		fireAlarm("com.android.alog.alog_collection_time", System.currentTimeMillis() - 301000L);
		assertTrue(earlier.containsAll(liveThreads(CommunicationThread.class)));

		UtilSharedPreferences.setDailyCollectionLogCount(app, 3);
		fireAlarm("com.android.alog.alog_collection_time", System.currentTimeMillis());
		assertTrue(earlier.containsAll(liveThreads(CommunicationThread.class)));
	}

	@Test
	public void sendAlarmMoreThanFiveMinutesLateIsPostponedToTheDelayAlarm() {
		enable(new Intent(app, ServiceStateManagement.class));
		long now = System.currentTimeMillis();
		fireAlarm("com.android.alog.alog_sned_time", now - 301000L);
		AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		List<Long> delays = new ArrayList<Long>();
		for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms()) {
			if ("com.android.alog.alog_sned_time_delay".equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
				delays.add(alarm.triggerAtTime - now);
			}
		}
		// 5 s to 55 min later while the screen is on.
		assertEquals(1, delays.size());
		assertTrue(5000L <= delays.get(0) && delays.get(0) <= 3300000L + 1000L);
	}
}
