package com.android.alog;

import android.content.Context;
import android.content.Intent;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.List;

/**
 * input/output control class
 */
class LogIOManager {
	
	/** instance */
	private static LogIOManager instance;

	/** read task */
	private ReadLogTask readTask;

	/** delete task */
	private DeleteLogTask deleteTask;

	/** read callback */
	ReadListener readCallback;

	/** delete callback */
	PermissionResultListener deleteCallback;

	/** state */
	int state = 0;
	
	/** lock */
	static Object lock = new Object();
	
	/** construction */
	private LogIOManager() {
		Logger.logDebug("LogIOManager", "LogIOManager constructor");
	}
	
	/** getLogIOManager */
	public static synchronized LogIOManager getInstance() {
		Logger.logDebug("LogIOManager", "getLogIOManager");
		
		/** generate an instance without instance */
		if (instance == null) {
			instance = new LogIOManager();
		}
		return instance;
	}
	
	/**
	 * sending Broadcast
	 * @param context : context
	 * @param logType : log type
	 */
	private void sendStoreCompletedBroadcast(final Context context, final int logType) {
		Logger.logDebug("LogIOManager", "start - sendStoreCompleted");
		Intent intent;
		intent = new Intent();
		intent.setAction("com.android.alog.ACTION_LOG_STORE_COMPLETED");
		String packageName = context.getPackageName();
		intent.setPackage(packageName);
		intent.putExtra("log_type", logType);
		context.sendBroadcast(intent);
		Logger.logDebug("LogIOManager", "end - sendStoreCompleted to " + packageName);
	}
	
	/** encrypt */
	private byte[] encrypt(final byte[] utf8Data) {
		Logger.logDebug("LogIOManager", "start - getEnc");
		if (utf8Data == null) {
			Logger.logDebug("LogIOManager", "getEnc param error end");
			return null;
		}
		MessageDigest createDigest = null;
		try {
			createDigest = MessageDigest.getInstance("");
		} catch (NoSuchAlgorithmException e) {
			Logger.logError("LogIOManager", "NoSuchAlgorithmException");
			return null;
		}
		try {
			createDigest.update("".getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			/** exception handling */
			Logger.logErrorWithThrowable("LogIOManager", "UnsupportedEncodingException", e);
			return null;
		}
		byte[] encrypt = EncryptionUtil.encrypt(utf8Data,
                createDigest.digest(), new byte[]{});
		Logger.logDebug("LogIOManager", "end - getEnc");
		return encrypt;
	}

     /**
      * check log version
      * @param context
      * @param logVersion
      * @return true: if the version matches the stored log version
      * false: otherwise
      */
	final boolean checkLogVersion(final Context context, final String logVersion) {
		Logger.logDebug("LogIOManager", "start - checkLogVersion");
		String[] split = logVersion.split(",");
		String readVersionValue = split[0];
		int readVersion = Integer.valueOf(readVersionValue).intValue();
		int writeVersion = UtilSharedPreferences.getLogVersion(context);
		if (readVersion != writeVersion) {
            Logger.logDebug("LogIOManager", "end1 - checkLogVersion");
			return false;
		}
		Logger.logDebug("LogIOManager", "end - checkLogVersion");
		return true;
	}
	
	/** decrypt */
	final byte[] decrypt(final byte[] encData) {
		Logger.logDebug("LogIOManager", "start - getDec");
		if (encData == null) {
			Logger.logDebug("LogIOManager", "getDec param error end");
			return null;
		}
		MessageDigest createDigest = null;
		try {
             createDigest = MessageDigest.getInstance("");
		} catch (NoSuchAlgorithmException e) {
			Logger.logError("LogIOManager", "NoSuchAlgorithmException");
			return null;
		}
		try {
			createDigest.update("".getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			/** exception handling */
			Logger.logErrorWithThrowable("LogIOManager", "UnsupportedEncodingException", e);
			return null;
		}
		byte[] decrypt = EncryptionUtil.decrypt(encData,
                createDigest.digest(), new byte[]{});
		Logger.logDebug("LogIOManager", "end - getDec");
		return decrypt;
	}
	
	/** createLogID */
	private String createLogId() {
		Logger.logDebug("LogIOManager", "start - createLogID");
		Calendar calendar = Calendar.getInstance();
		String logID = SystemUtil.formatDateTime(calendar.getTimeInMillis());
		Logger.logDebug("LogIOManager", "end - createLogID logID:" + logID);
		return logID;
	}

	/**
	 * API to call when deleting data
	 * @param context : context
	 * @param listener : callback for the result
	 * @param logIDList : log IDs to delete, null for all
	 * @param deleteFlags : 1 = IO table, 2 = send table
	 * @return : 0 on success, -1 if listener is null, -2 if another task is running
     */
	public int deleteLogs(final Context context, final PermissionResultListener listener,
            final List<String> logIDList, int deleteFlags) {
		Logger.logDebug("LogIOManager", "start - delete");
		if (listener == null) { 
			return -1;
		}
		if (state != 0) {
			return -2;
		}
		state = 2;
		deleteCallback = listener;
		deleteTask = new DeleteLogTask(this, logIDList, deleteFlags);
		deleteTask.execute(context);
		Logger.logDebug("LogIOManager", "end - delete");
		return 0;
	}
	
	/**
	 * API to call when you load the log list
	 * @param context : context
	 * @param listener : Listener to use in callback
	 * @param list : log IDs to read
	 * @param table : table name
	 * @return 0 on success, -1 if listener is null, -2 if another task is running
	 */
	public synchronized int readLogIds(final Context context, final ReadListener listener,
                final List<String> list, final String table) {
		Logger.logDebug("LogIOManager", "start - read logIDList");
		if (listener == null) {
			return -1;
		}
		if (state != 0) {
			return -2;
		}
		state = 1;
		readCallback = listener;
		readTask = new ReadLogTask(this, list, table);
		readTask.execute(context);
		Logger.logDebug("LogIOManager", "end - read logIDList");
		return 0;
	}
	
	/**
	 * API to call when you get the number of logs
	 * @param context : context
	 * @param table : table name
	 * @return number of logs
	 */
	public int getStoreLogsNum(final Context context, final String table) {
		int storeLogsNum = 0;
        Logger.logDebug("LogIOManager", "getStoreLogsNum");
        // mutex
		synchronized (lock) {
            storeLogsNum = AlogDataManager.getAlogIdListNum(context, table);
        }
        Logger.logDebug("LogIOManager", "getStoreLogsNum num:" + storeLogsNum);
		return storeLogsNum;
	}

	/** task cancellation */
	public synchronized void cancelTasks(final Context context) {
		Logger.logDebug("LogIOManager", "start - cancel");
		if (readTask != null && state == 1) {
			Logger.logDebug("LogIOManager", "cancel read");
			readTask.cancel(true);
		}
		if (deleteTask != null && state == 2) {
			Logger.logDebug("LogIOManager", "cancel delete");
			deleteTask.cancel(true);
		}
		Logger.logDebug("LogIOManager", "end - cancel");
	}

	/**
	 * API to call in recording the log
	 * @param record : record to write
	 * @param storeLogsNumLimit : max logs in the IO table
	 * @param sendLogsNumLimit : max logs in the send table
	 * @return true: successful
	 * false: failed
	 *
	 * processing is as follows:
	 * write to the IO table, drop the oldest logs over the limit,
	 * then, if enabled, write to the send table and drop the oldest log over its limit
	 */
	public synchronized boolean writeLog(final Context context, final AlogRecord record,
                int storeLogsNumLimit, int sendLogsNumLimit) {
		Logger.logDebug("LogIOManager", "start - write");
		if (context == null) {
			return false;
		}
		if (record == null) {
			return false;
		}
		boolean success = false;
		synchronized (lock) {
			String formatted = LogIOFormatter.formatLogData(record);
			Logger.logDebug("LogIOManager", "write formatLogData: [" + formatted + "]");
			if (formatted == null || formatted.equals("")) {
				return false;
			}
			byte[] data;
			try {
                data = formatted.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                Logger.logDebug("LogIOManager", "write UnsupportedEncodingException getBytes(UTF-8)");
                return false;
            }
			byte[] enc_data = data;
			/** encrypt */
			if (!Config.disableEncryption) {
				enc_data = encrypt(data); /** data encryption */
			}
			if (null == enc_data) {
				Logger.logDebug("LogIOManager", "write encrypt err");
				return false;
			}
			String logId = createLogId();
			success = AlogDataManager.setAlog(context, logId, enc_data, "alogtable");
			if (success) {
				sendStoreCompletedBroadcast(context, record.getLogType());
			}
			if (Config.outputLocationCsv) {
				Logger.writeLocationCsv(logId, record.getVersion(), record.getUniqueId());
			}
			int curLogsNum = getStoreLogsNum(context, "alogtable");
			Logger.logDebug("LogIOManager", "write maxStoreNum:" + storeLogsNumLimit);
			Logger.logDebug("LogIOManager", "write storeNum:" + curLogsNum);
			if (storeLogsNumLimit < curLogsNum) {
				for (int i = 0; i < curLogsNum - storeLogsNumLimit; i++) {
					AlogDataManager.deleteMostOldAlog(context, "alogtable");
				}
			}
			if (Config.useSendTable) {
				AlogDataManager.setAlog(context, logId, enc_data, "alogsendtable");
				int curSendLogsNum = getStoreLogsNum(context, "alogsendtable");
				Logger.logDebug("LogIOManager", "write maxStoreSendNum:" + sendLogsNumLimit);
				Logger.logDebug("LogIOManager", "write storeSendNum:" + curSendLogsNum);
				if (sendLogsNumLimit < curSendLogsNum) {
					AlogDataManager.deleteMostOldAlog(context, "alogsendtable");
				}
			}
		}
		Logger.logDebug("LogIOManager", "end - write :" + success);
		return success;
	}
}
