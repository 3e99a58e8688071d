/*
 * Reads stored logs off the main thread. doInBackground opens the database under
 * LogIOManager.lock, turns each row's blob into text and keeps the rows whose version LogIOManager
 * accepts. onPostExecute or onCancelled then resets the manager's state and hands the result once
 * to manager.readCallback. A null list means the database or the cursor could not be opened.
 */
package com.android.alog;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/** read */
public class ReadLogTask extends AsyncTask<Context, Void, List<String>> {

		/** LogIOManager */
		final LogIOManager manager;

		/** logIDList */
		private List<String> logIDList;

		/** table */
		private String table;

		/**
		 * construction
		 * @param manager : indicates the LogIOManager
		 * @param readLogIDList : logIDList(read target), null for all
		 * @param table : table name
		 */
		public ReadLogTask(LogIOManager manager, final List<String> readLogIDList, final String table) {
			super();
			this.manager = manager;
			logIDList = readLogIDList;
			this.table = table;
		}

		/**
		 * Rows that fail decryption, UTF-8 decoding or the version check are skipped, so the list
		 * can be shorter than the rows, or empty.
		 */
		@Override
		/** read: the logs as text, decrypted unless Config.disableEncryption, of the stored log version only */
		protected List<String> doInBackground(final Context... params) {
			Logger.logDebug("ReadAsyncTask", "doInBackground");
			Context service = params[0];
			List<String> logs = null;
			/** mutex */
			synchronized (LogIOManager.lock) {
				if (AlogDataManager.openAlogDatabase(service, true)) {
					Cursor cursor = AlogDataManager.getAlogCursor(service, logIDList, table);
					if (cursor != null) {
						logs = new ArrayList<String>();
						while (cursor.moveToNext()) {
							// Column 0 is used only as the row's ID in the debug log; column 1
							// holds the log bytes.
							byte[] data = cursor.getBlob(1);
							if (!Config.disableEncryption) {
								data = manager.decrypt(data);
							}
							if (data == null) {
								Logger.logDebug("ReadAsyncTask", "doInBackground decrypt error " + cursor.getString(0));
								continue;
							}
							String log;
							try {
								log = new String(data, "UTF-8");
							} catch (UnsupportedEncodingException e) {
								Logger.logErrorWithThrowable("ReadAsyncTask", "UnsupportedEncodingException", e);
								continue;
							}
							if (manager.checkLogVersion(service, log)) {
								logs.add(log);
							} else {
								Logger.logDebug("ReadAsyncTask", "doInBackground version error " + cursor.getString(0));
							}
						}
						cursor.close();
					}
					AlogDataManager.closeAlogDatabase();
				}
			}
			return logs;
		}

		@Override
		/** post-processing */
		protected void onPostExecute(final List<String> result) {
			Logger.logDebug("ReadAsyncTask", "onPostExecute");
			manager.state = 0;
			int code;
			// Only a failed open or a null cursor gives -99; an empty list is still code 0, which
			// AlogSendManager treats as nothing to send.
			if (result == null) {
				code = -99;
			} else {
				code = 0;
			}
			/** callback */
			if (manager.readCallback != null) {
				manager.readCallback.onReadResult(code, result);
				// Cleared after the call, so the callback fires once per read.
				manager.readCallback = null;
			}
		}

		@Override
		/** cancel */
		protected void onCancelled() {
			Logger.logDebug("ReadAsyncTask", "onCancelled");
			manager.state = 0;
			/** callback */
			if (manager.readCallback != null) {
				// Cancellation reports -3 with a null list.
				manager.readCallback.onReadResult(-3, null);
				manager.readCallback = null;
			}
		}
	}
