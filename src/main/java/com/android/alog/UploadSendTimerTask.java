/*
 * Runs when SendLogTask's 30-second send timer fires, cancelling the send task with interruption,
 * which leads to its onCancelled cleanup.
 */
package com.android.alog;

/**
 * アップロード送信タイムアウト処理
 * 
 */
class UploadSendTimerTask implements Runnable {

	/** ログ送信 */
	final AlogSendManager sendManager;

	/**
	 * コンストラクタ
	 * 
	 * @param manager
	 *            ログ送信
	 */
	UploadSendTimerTask(AlogSendManager manager) {
		sendManager = manager;
	}

	@Override
	public void run() {
		Logger.logDebug("AlogSendManager", "start - UploadSendTimerTask:run()");
		sendManager.sendLogTask.cancel(true);
		Logger.logDebug("AlogSendManager", "end - UploadSendTimerTask:run()");
	}
}
