/*
 * Runs a deletion started by LogIOManager.deleteLogs on a background thread and holds
 * LogIOManager.lock, so it cannot overlap writeLog or the count queries. Bit 1 of deleteFlags
 * removes the given IDs from "alogtable", or every ID there when the list is null. Bit 2 removes
 * every ID in "alogsendtable", but only when Config.useSendTable is set. On the UI thread it then
 * resets manager.state to 0, reports 0, -99 or -3 once to manager.deleteCallback and clears that
 * callback.
 */
package com.android.alog;

import android.content.Context;
import android.os.AsyncTask;

import java.util.List;

/** delete */
public class DeleteLogTask extends AsyncTask<Context, Void, Integer> {
		
		/** resultList */
		private List<String> resultList;

		/** LogIOManager */
		final LogIOManager manager;

		/** logIDList */
		private List<String> logIDList;

		/** flag */
		private int deleteFlags;
		
		/**
		 * construction
		 * @param manager : indicates the LogIOManager
		 * @param delLogIDList : logIDList(delete target)
		 * @param deleteFlags : 1 = IO table, 2 = send table
		 */
		public DeleteLogTask(LogIOManager manager, final List<String> delLogIDList, int deleteFlags) {
			super();
			this.manager = manager;
			logIDList = delLogIDList;
			this.deleteFlags = deleteFlags;
		}
		
		@Override
		/** delete */
		protected Integer doInBackground(final Context... params) {
			Logger.logDebug("DeleteAsyncTask", "doInBackground");
			Context service = params[0];
			// Starts at 1 so a task cancelled while working never returns 0; AsyncTask then calls
			// onCancelled instead of onPostExecute.
			int ret = 1;
			/** mutex */
			synchronized (LogIOManager.lock) {
                int readResult = 0;
                if ((deleteFlags & 1) == 1) {
                    if (logIDList == null) {
                        // A null list means delete everything, and the field is replaced so that
                        // resultList reports the IDs actually removed.
                        logIDList = AlogDataManager
                                .getAlogIdList(service, "alogtable");
                    }
                    boolean ok = AlogDataManager
                            .deleteAlogs(service, logIDList, "alogtable");
                    if (ok) {
                        Logger.logDebug("DeleteAsyncTask",
                                "doInBackground delete success read table");
                        resultList = logIDList;
                    } else {
                        Logger.logDebug("DeleteAsyncTask", "doInBackground delete error read table");
                        resultList = null;
                        readResult = 2;
                    }
                }
                int result;
                if (Config.useSendTable && (deleteFlags & 2) == 2) {
                    // The send table is always cleared in full; the caller's ID list is not used
                    // here.
                    List<String> sendTableIdList = AlogDataManager
                            .getAlogIdList(service, "alogsendtable");
                    boolean ok = AlogDataManager
                            .deleteAlogs(service, sendTableIdList, "alogsendtable");
                    // a read table failure stays the outcome; else the send table result decides it
                    if (ok) {
                        Logger.logDebug("DeleteAsyncTask",
                                "doInBackground delete success send table");
                        // Example: with flags 3, a successful read-table delete and a successful
                        // send-table delete give result 0, and resultList holds the read IDs. If
                        // only bit 2 is set, resultList is whatever list the caller passed,
                        // possibly null.
                        resultList = (readResult == 0) ? logIDList : null;
                        result = readResult;
                    } else {
                        Logger.logDebug("DeleteAsyncTask", "doInBackground delete error send table");
                        resultList = null;
                        result = 2;
                    }
                } else {
                    // With flags 0 nothing is deleted, the result is 0 and resultList stays null.
                    result = readResult;
                }
                if (isCancelled()) {
                    Logger.logDebug("DeleteAsyncTask", "doInBackground isCancelled");
                } else {
                    ret = result;
                }
            }
			return Integer.valueOf(ret);
		}
		
		@Override
		/** post-processing */
		protected void onPostExecute(final Integer result) {
			Logger.logDebug("DeleteAsyncTask", "onPostExecute" + result);
			// Clears the busy flag so that LogIOManager accepts the next read or delete.
			manager.state = 0;
			int code;
			// Any nonzero result, which here can only be 2, becomes -99. For example, a successful
			// read-table delete followed by a send-table failure reports -99 with a null list.
			if (result.intValue() != 0) {
				code = -99;
			} else {
				code = 0;
			}
			/** callback */
			if (manager.deleteCallback != null) {
				manager.deleteCallback.onDeleteResult(code, resultList);
				manager.deleteCallback = null;
			}
		}
		
		@Override
		/** cancel */
		protected void onCancelled() {
			Logger.logDebug("DeleteAsyncTask", "onCancelled");
			// Cancellation reports -3 with whatever resultList was set before the cancel, possibly
			// null.
			manager.state = 0;
			/** callback */
			if (manager.deleteCallback != null) {
				manager.deleteCallback.onDeleteResult(-3, resultList);
				manager.deleteCallback = null;
			}
		}
	}
