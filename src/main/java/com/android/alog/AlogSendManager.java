package com.android.alog;

import android.content.Context;

import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Log send thread. Reads the stored logs through LogIOManager, joins them into one CSV and sends
 * it with SendLogTask, which sets the two upload timers. The result goes to its FlagListener.
 */
class AlogSendManager extends Thread implements ReadListener {

	/** context */
	final Context context;

	/** send result */
	volatile FlagListener resultListener = null;

	/** send task */
	SendLogTask sendLogTask = null;

	/** upload connection timeout */
	UploadConnectionTimerTask connectionTimer = null;

	ScheduledExecutorService connectionExecutor = null;

	/** upload send timeout */
	UploadSendTimerTask sendTimer = null;

	ScheduledExecutorService sendExecutor = null;

	AlogSendManager(Context context) {
		super();
		this.context = context;
	}

	public void setResultListener(FlagListener listener) {
		resultListener = listener;
	}

	public void clearResultListener() {
		resultListener = null;
	}

	public void clearInstance() {
		clearConnectionTimer();
		clearSendTimer();
	}

	@Override
	public void run() {
		Logger.logDebug("AlogSendManager", "start - run()");
		String table = Config.useSendTable ? "alogsendtable" : "alogtable";
		int ret = LogIOManager.getInstance().readLogIds(context, this, null, table);
		if (ret != 0) {
			Logger.logDebug("AlogSendManager", "readLogIds error " + ret);
			sendResult(false);
		}
		Logger.logDebug("AlogSendManager", "end - run()");
	}

	/**
	 * The stored logs are read: one CSV line each, sent as one file.
	 */
	@Override
	public void onReadResult(int resultCode, List<String> logs) {
		Logger.logDebug("AlogSendManager", "start - onReadResult(int, List<String>) resultCode=" + resultCode);
		if (resultCode != 0 || logs.isEmpty()) {
			sendResult(false);
			return;
		}
		StringBuilder csv = new StringBuilder();
		for (String log : logs) {
			csv.append(log).append("\n");
		}
		sendLogTask = new SendLogTask(this, csv.toString());
		sendLogTask.execute();
		Logger.logDebug("AlogSendManager", "end - onReadResult(int, List<String>) logs=" + logs.size());
	}

	private void sendResult(boolean result) {
		FlagListener listener = resultListener;
		if (listener != null) {
			listener.onFlagChanged(result);
		}
	}

	void clearConnectionTimer() {
		if (connectionExecutor != null) {
			connectionExecutor.shutdownNow();
			connectionExecutor = null;
		}
		connectionTimer = null;
	}

	void clearSendTimer() {
		if (sendExecutor != null) {
			sendExecutor.shutdownNow();
			sendExecutor = null;
		}
		sendTimer = null;
	}
}
