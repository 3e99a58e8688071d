/*
 * Robolectric tests of the send alarm: it zips the logs of the current log version, and with no
 * server address the upload fails and the logs stay. setUp enables the library with AsyncTask work
 * inline and turns on the log copy into a cache folder, where the zip survives the upload;
 * tearDown resets those static Config fields, which outlive a test. store writes one log per call;
 * fireSendAlarm fires the alarm and waits for one more zip, which zipText reads as text.
 */
package com.android.alog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.zip.ZipFile;

/** The send alarm zips the stored logs and ends at the missing server address. */
@RunWith(RobolectricTestRunner.class)
public class SendTest extends AlogTestSupport {
	private File copyDir;

	@Before
	public void setUp() {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		AlogLib.getInstance().enable(app);
		runServiceStarts();
		// The sent zip is removed after the upload; its copy shows what was sent.
		copyDir = new File(app.getCacheDir(), "sent");
		copyDir.mkdirs();
		// Config fields are static, so tearDown must undo them or later tests would copy too.
		Config.isLogCopyEnabled = true;
		Config.logCopyPath = copyDir.getPath();
	}

	@After
	public void tearDown() {
		Config.isLogCopyEnabled = false;
		Config.logCopyPath = "";
	}

	private void store(int logVersion, double latitude) throws Exception {
		AlogRecord record = new AlogRecord();
		record.setLogFormatVersion(logVersion);
		record.setLatitude(latitude);
		record.setLogType(1000);
		// Limits of 100 keep both tables from dropping any of the stored logs.
		assertTrue(LogIOManager.getInstance().writeLog(app, record, 100, 100));
		// The log ID is the time in ms.
		Thread.sleep(2L);
	}

	private File[] sentZips() {
		return copyDir.listFiles((dir, name) -> name.endsWith(".zip"));
	}

	/** Fires the send alarm and runs the send until its zip is there. */
	private void fireSendAlarm() throws Exception {
		// Counts zips first, so each call expects exactly one more; the second call in the first
		// test expects two.
		int zips = sentZips().length;
		app.sendBroadcast(new Intent(app, ReceiverAlarm.class).setAction("com.android.alog.alog_sned_time")
				.putExtra("alarm_time", System.currentTimeMillis()));
		runServiceStarts();
		long deadline = System.currentTimeMillis() + 10000L;
		while (sentZips().length == zips && System.currentTimeMillis() < deadline) {
			Thread.sleep(20L);
			// Results posted back to the main looper are run while waiting.
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(zips + 1, sentZips().length);
	}

	private static String zipText(File zip) throws Exception {
		ZipFile zipFile = new ZipFile(zip);
		// Reads only the first entry of the zip.
		InputStream in = zipFile.getInputStream(zipFile.entries().nextElement());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int count;
		while ((count = in.read(buffer)) != -1) {
			out.write(buffer, 0, count);
		}
		zipFile.close();
		return out.toString("UTF-8");
	}

	@Test
	public void sendAlarmZipsTheLogsOfTheStoredVersion_uploadFailsWithoutServerAddressAndLogsStay() throws Exception {
		store(Config.configVersion, 35.111111);
		// One version above the current, so the send must leave this log out of the zip.
		store(Config.configVersion + 1, 35.222222);
		int stored = LogIOManager.getInstance().getStoreLogsNum(app, "alogsendtable");

		fireSendAlarm();
		String csv = zipText(sentZips()[0]);
		assertTrue(csv.contains(",35.111111,"));
		assertFalse(csv.contains(",35.222222,"));
		// The failed upload removes nothing from the send table.
		assertEquals(stored, LogIOManager.getInstance().getStoreLogsNum(app, "alogsendtable"));

		// The failure was reported: the service is idle again and the next send alarm sends again.
		fireSendAlarm();
	}

	@Test
	public void sendFolderLeftByAnInterruptedSendIsUsedAgain() throws Exception {
		store(Config.configVersion, 35.333333);
		// mkdir returns true only if the folder did not exist, so the send starts with it already
		// present.
		assertTrue(new File(UtilFile.getSendLogPath(app)).mkdir());
		fireSendAlarm();
		assertTrue(zipText(sentZips()[0]).contains(",35.333333,"));
	}
}
