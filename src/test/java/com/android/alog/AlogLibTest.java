/*
 * Robolectric tests of AlogLib's enable and disable, the daily clear, the re-arming after boot and
 * package replacement, and the provider's agreement flag. setUp fixes the clock's zone, runs
 * AsyncTask work inline and grants fine location, so enable succeeds unless a test denies it.
 * enable and the broadcasts only request service starts; runServiceStarts from AlogTestSupport
 * delivers them, so each check comes after that call. reboot cancels every alarm and drops the
 * service so a later start builds a fresh one.
 */
package com.android.alog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/** Enable/disable, the daily clear and re-arming, the provider. */
@RunWith(RobolectricTestRunner.class)
public class AlogLibTest extends AlogTestSupport {
	/**
	 * Compared with containsAll, so alarms beyond these three do not fail a check.
	 */
	private static final String LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;
	/**
	 * The three alarm actions that enable arms and that the daily clear, boot and package
	 * replacement must each arm again.
	 */
	private static final List<String> ALARMS = Arrays.asList("com.android.alog.daily_log_clear",
			"com.android.alog.alog_collection_time", "com.android.alog.alog_sned_time");

	private final AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
	/**
	 * Read before setUp changes the default zone, so tearDown can put the original back for later
	 * tests.
	 */
	private final TimeZone timeZone = TimeZone.getDefault();

	@Before
	public void setUp() {
		// The first collection alarm falls within one span (1 h) from now and is set only before
		// the 04:00 clear: keep the local clock out of 03:00-04:00.
		boolean threeOClock = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY) == 3;
		// Example: at 03:xx UTC the zone becomes GMT+02:00, giving a local 05:xx; at any other UTC
		// hour the zone is UTC, which is not 03:00-04:00 either.
		TimeZone.setDefault(TimeZone.getTimeZone(threeOClock ? "GMT+02:00" : "UTC"));
		// AsyncTask work runs on the calling thread, so its results exist when runServiceStarts
		// returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// Granted for every test; the first test denies it itself to check the refusal.
		shadowOf(app).grantPermissions(LOCATION);
	}

	@After
	public void tearDown() {
		TimeZone.setDefault(timeZone);
	}

	private List<String> alarmActions() {
		List<String> actions = new ArrayList<String>();
		// Each scheduled alarm's PendingIntent gives back the intent it was built with; its action
		// names the alarm.
		for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms()) {
			actions.add(shadowOf(alarm.operation).getSavedIntent().getAction());
		}
		return actions;
	}

	/** A reboot: the alarms and the running service are gone. */
	private void reboot() {
		for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms()) {
			// Cancels by the alarm's own PendingIntent, as a reboot clears all alarms.
			alarmManager.cancel(alarm.operation);
		}
		// With no controller, the next runServiceStarts creates the service anew, as after a
		// process restart.
		service = null;
	}

	private int agreementOn() {
		Cursor cursor = app.getContentResolver().query(
				Uri.parse("content://jp.velmero.alog/alog_agreement_on"), null, null, null, null);
		cursor.moveToFirst();
		// Takes the second column of the first row as the flag.
		int value = cursor.getInt(1);
		cursor.close();
		return value;
	}

	@Test
	public void enableNeedsLocationPermissionAndSetsAlarms_disableDeletesLogsAndStops() {
		shadowOf(app).denyPermissions(LOCATION);
		// Without fine location, enable returns -2 and checkPermission lists that permission.
		assertEquals(-2, AlogLib.getInstance().enable(app));
		assertArrayEquals(new String[] {LOCATION}, AlogLib.getInstance().checkPermission(app));

		shadowOf(app).grantPermissions(LOCATION);
		assertEquals(0, AlogLib.getInstance().checkPermission(app).length);
		assertEquals(0, AlogLib.getInstance().enable(app));
		// Delivers the start that enable requested; only then are the preference and the alarms
		// set.
		runServiceStarts();
		assertTrue(UtilSharedPreferences.getServiceEnableOnPref(app));
		assertTrue(alarmActions().containsAll(ALARMS));

		// One stored log, so the disable can be seen to delete it.
		AlogDataManager.setAlog(app, SystemUtil.formatDateTime(System.currentTimeMillis()), new byte[] {1}, "alogtable");
		assertEquals(0, AlogLib.getInstance().disable(app));
		runServiceStarts();
		assertFalse(UtilSharedPreferences.getServiceEnableOnPref(app));
		assertEquals(0, AlogDataManager.getAlogIdListNum(app, "alogtable"));
		assertTrue(alarmActions().isEmpty());
		// service holds the controller created when the starts were delivered, the one that
		// stopped itself.
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
	}

	@Test
	public void dailyClearResetsCounts_bootAndAppUpdateRearmAlarms() {
		AlogLib.getInstance().enable(app);
		runServiceStarts();
		// Non-zero counts, so the reset to 0 by the clear is visible.
		UtilSharedPreferences.setDailyCollectionLogCount(app, 5);
		UtilSharedPreferences.setDailyCollectionLogCountBacklight(app, 3);
		for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms()) {
			// Only the daily clear alarm is fired; the other two stay scheduled.
			if ("com.android.alog.daily_log_clear".equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
				shadowOf(alarmManager).fireAlarm(alarm);
			}
		}
		runServiceStarts();
		assertEquals(0, UtilSharedPreferences.getDailyCollectionLogCount(app));
		assertEquals(0, UtilSharedPreferences.getDailyCollectionLogCountBacklight(app));
		assertTrue(alarmActions().containsAll(ALARMS));

		reboot();
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		runServiceStarts();
		assertTrue(alarmActions().containsAll(ALARMS));

		// An update to another log version deletes the stored logs before re-arming.
		reboot();
		// One above the current version, so the package-replaced path sees a version change,
		// deletes the log stored next and writes Config.configVersion back.
		UtilSharedPreferences.setLogVersion(app, Config.configVersion + 1);
		AlogDataManager.setAlog(app, SystemUtil.formatDateTime(System.currentTimeMillis()), new byte[] {1}, "alogtable");
		app.sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED));
		runServiceStarts();
		assertEquals(0, AlogDataManager.getAlogIdListNum(app, "alogtable"));
		assertEquals(Config.configVersion, UtilSharedPreferences.getLogVersion(app));
		assertTrue(alarmActions().containsAll(ALARMS));
	}

	@Test
	public void providerAnswersAgreementOnWithTheEnableFlag() {
		// 0 before enable, since preferences start empty in each test.
		assertEquals(0, agreementOn());
		AlogLib.getInstance().enable(app);
		runServiceStarts();
		assertEquals(1, agreementOn());
	}
}
