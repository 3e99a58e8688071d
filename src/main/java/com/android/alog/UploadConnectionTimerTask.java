/*
 * Runs when SendLogTask's 10-second connection timer fires before the connection is made,
 * cancelling the send task and its 30-second send timer.
 */
package com.android.alog;

/**
 * アップロードサーバ接続タイムアウト処理
 * 
 */
class UploadConnectionTimerTask implements Runnable {

	/** ログ送信 */
	final AlogSendManager sendManager;

	/**
	 * コンストラクタ
	 * 
	 * @param manager
	 *            ログ送信
	 */
	UploadConnectionTimerTask(AlogSendManager manager) {
		sendManager = manager;
	}

	@Override
	public void run() {
		Logger.logDebug("AlogSendManager", "start - UploadConnectionTimerTask:run()");
		sendManager.sendLogTask.cancel(true);
		sendManager.clearSendTimer();
		Logger.logDebug("AlogSendManager", "end - UploadConnectionTimerTask:run()");
	}
}
