/*
 * Sends saved log text to an upload server in the background and reports the outcome through the
 * shared AlogSendManager. The text is written to a CSV under the send-log directory, zipped,
 * optionally copied to Config.logCopyPath, and then sent by HTTPS PUT with Basic authentication
 * built from decrypted credentials. Before the upload, two timeout runnables are scheduled on the
 * manager, and either one can cancel this task. onPostExecute and onCancelled both go through
 * sendResult, which stops the timers, deletes the send directory and reports the log flag. On
 * success that report comes later, through onDeleteResult.
 */
package com.android.alog;

import android.os.AsyncTask;
import android.util.Base64;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;

/**
 * ログデータ送信タスク
 * 
 */
class SendLogTask extends AsyncTask<String, Void, Integer> implements
		PermissionResultListener {

	/** ログ送信 */
	final AlogSendManager sendManager;

	/** 保存されたログデータ */
	private String logContent = null;

	/** ログが保存されたフォルダ */
	private String logDirectory = null;

	/**
	 * コンストラクタ
	 * 
	 * @param manager
	 *            ログ送信
	 * @param data
	 *            保存されたログデータ
	 */
	SendLogTask(AlogSendManager manager, String data) {
		super();
		sendManager = manager;
		Logger.logDebug("", "start - SendlogTask");
		// The text is only stored here; it is written to disk later in sendData, which runs on the
		// background thread.
		logContent = data;
		Logger.logDebug("", "end - SendlogTask");
	}

	@Override

	/** ログデータ送信 */
	protected Integer doInBackground(String... paths) {
		Logger.logDebug("", "start - sendlogTask: doInBackground(Stirng...)");

		int ret;

		// sendData returns 0 on success and -1 on any failure; AsyncTask hands this value to
		// onPostExecute, or calls onCancelled instead if cancel was requested.
		ret = sendData();
		if (ret == 0) {
			Logger.logDebug("", "!!!!! sent data successfly !!!!!!");
		}

		Logger.logDebug("", "end - sendlogTask: doInBackground(Stirng...)");
		return Integer.valueOf(ret);
	}

	/** ログ送信名用の乱数生成
	 * 
	 * @return
	 * 			乱数文字列(成功)
	 * 		  ""(失敗) 
	 */
	private String getRandomLogSendName() {
		Logger.logDebug("", "start - getRandamLogSendName()");

		String retVal = "";
		UUID uuid = SystemUtil.generateUuid();

		// An empty string signals failure, and sendData checks for it before creating any file.
		if (uuid == null) {
			Logger.logDebug("", "end1 - getRandamLogSendName() ");

			return retVal;
		}
		// The Random is seeded from the UUID's hash, so the same UUID always gives the same
		// number.
		long mySeed = uuid.hashCode();
		Random myRand = new Random(mySeed);
		// nextInt(900000) gives 0..899999, and adding 100000 keeps the result at six digits
		// (100000..999999); for example, a draw of 42 yields "100042".
		int randomInt = (myRand.nextInt(900000) + 100000);

		Logger.logDebug("", "getRandamLogSendName() ret=" + randomInt);

		Logger.logDebug("", "end - getRandamLogSendName()");
		return Integer.valueOf(randomInt).toString();
	}

	/** ログデータ送信 */
	private int sendData() {
		Logger.logDebug("", "start - sendData()");

		// 現在時間取得
		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat date = new SimpleDateFormat("",
				Locale.JAPAN);
		String stringDate = date.format(calendar.getTime());

		String hashStr = getRandomLogSendName();
		// The check stops here before any directory or file is touched.
		if (hashStr == null || hashStr.equals("")) {
			Logger.logDebug("", "Log File Name Error ");
			return -1;
		}
		// ファイル名生成
		String fileName = "0" + "_" + stringDate + "_" + hashStr;
		// The directory is kept in a field because sendResult deletes it afterwards, on success,
		// failure or cancellation.
		logDirectory = UtilFile.getSendLogPath(sendManager.context);
		String filePath = logDirectory + "/" + fileName + ".csv";
		String zipName = fileName + ".zip";

		// mkdirs returns false when the directory already exists, so isDirectory accepts that
		// case; the method fails only when the path is neither created nor a directory.
		boolean ret = new File(logDirectory).mkdirs() || new File(logDirectory).isDirectory();
		if (ret == false) {
			Logger.logDebug("", "");
			return -1;
		}

		File file = new File(filePath);
		FileOutputStream fileOut = null;
		OutputStreamWriter outStrWri = null;
		BufferedWriter outBuffer = null;

		// ログファイル生成
		try {
			// The false flag truncates any file left over with the same name.
			fileOut = new FileOutputStream(file, false);
			outStrWri = new OutputStreamWriter(fileOut, "UTF-8");
			outBuffer = new BufferedWriter(outStrWri);
			outBuffer.write(logContent);
			outBuffer.flush();
		} catch (FileNotFoundException e) {
			Logger.logDebug("", "end1 - sendData() FileNotFoundException");
			return -1;
		} catch (UnsupportedEncodingException e) {
			Logger.logDebug("", "end1 - sendData() UnsupportedEncodingException");
			return -1;
		} catch (IOException e) {
			Logger.logDebug("", "end1 - sendData() IOException");
			return -1;
		} finally {
			// The closes run in finally so the handles are released on both the success and
			// exception paths; close errors are ignored because the result is already decided.
			if (outBuffer != null) {
				try {
					outBuffer.close();
				} catch (IOException e) {
					// ignore
				}
			}
			if (outStrWri != null) {
				try {
					outStrWri.close();
				} catch (IOException e) {
					// ignore
				}
			}
			if (fileOut != null) {
				try {
					fileOut.close();
				} catch (IOException e) {
					// ignore
				}
			}
		}

		// ZIP圧縮
		String[] targetFiles = new String[1];
		// The two one-element arrays pair the CSV's full path with the bare name fileName.csv for
		// the archive.
		targetFiles[0] = filePath;
		String[] zipDirectory = new String[1];
		zipDirectory[0] = fileName + ".csv";
		String zipFile = UtilFile.makeZipFile(sendManager.context, targetFiles,
				zipDirectory, zipName, logDirectory);
		// On null, the CSV stays in logDirectory until sendResult removes the directory.
		if (zipFile == null) {
			Logger.logDebug("", "end2 - sendData()");
			return -1; 
		}

		// The copy results are not checked, so a failed copy does not stop the upload.
		if (Config.isLogCopyEnabled) {
			UtilFile.copyFile(zipFile, Config.logCopyPath + "/"
					+ zipName);
			UtilFile.copyFile(filePath, Config.logCopyPath + "/"
					+ fileName + ".csv");
		}

		// アップロードタイムアウトタイマータスク設定
		sendManager.connectionTimer = new UploadConnectionTimerTask(
				sendManager);
		// This fires after 10 seconds and cancels the task unless uploadLog clears it once
		// connect() returns. The executors are stored on the manager so its clear methods can stop
		// them.
		sendManager.connectionExecutor = Executors
				.newSingleThreadScheduledExecutor();
		sendManager.connectionExecutor.schedule(sendManager.connectionTimer,
				10000L, TimeUnit.MILLISECONDS);

		// 送信タイムアウトタイマータスク設定
		sendManager.sendTimer = new UploadSendTimerTask(sendManager);
		// This 30-second limit covers the whole upload and is cleared only in sendResult.
		sendManager.sendExecutor = Executors
				.newSingleThreadScheduledExecutor();
		sendManager.sendExecutor.schedule(sendManager.sendTimer,
				30000L, TimeUnit.MILLISECONDS);

		int result = uploadLog(zipFile, zipName);

		Logger.logDebug("", "end - sendData()");

		return result;
	}

	/** ログデータアップロード */
	private int uploadLog(String localPath, String remotePath) {
		Logger.logDebug("", "start - uploadLog(String, String)");

		URL url = null;
		try {
			// getServerInfo returns null when the digest or the string decoding fails.
			String serverInfo = getServerInfo();
			if (serverInfo == null) {
				Logger.logDebug("", "end1 - DownloadFileTask::download()");
				return -1;
			}

			// The remote path is the zip name, so each upload targets its own resource under the
			// server base.
			String urlString = serverInfo + "/" + remotePath;
			url = new URL(urlString);
		} catch (MalformedURLException e) {
			Logger.logException("", e);
			Logger.logError("", "end2 - DownloadFileTask::download()");
			return -1;
		}

		HttpsURLConnection urlConnection = null;

		try {
			urlConnection = (HttpsURLConnection) url.openConnection();
			// This matches the 10-second connection timer scheduled in sendData.
			urlConnection.setConnectTimeout(10000);
			urlConnection.setRequestProperty("Translate", "");
			urlConnection.setRequestProperty("Content-Encoding", "zip");
			urlConnection.setDoOutput(true);
			urlConnection.setRequestMethod("PUT");
			// Chunk length 0 selects the default chunk size, so the body is streamed without a
			// preset Content-Length.
			urlConnection.setChunkedStreamingMode(0);

			String username = getUserName();
			String password = getPassword();
			// The connection is not yet opened, but disconnect is still called before failing.
			if (username == null || password == null) {
				Logger.logError("", "end3 - getConnection(String)");
				urlConnection.disconnect();
				return -1;
			}

			byte[] userPass = (username + ":" + password).getBytes("UTF-8");
			// "user:pass" is UTF-8 encoded and then Base64 encoded with NO_WRAP, which keeps
			// newlines out of the header value; for example, "a:b" becomes "Basic YTpi".
			String auth = "Basic " + Base64.encodeToString(userPass, Base64.NO_WRAP);
			urlConnection.setRequestProperty("Authorization", auth);
			urlConnection.connect();
			Logger.logDebug("", "connection complete!");
		} catch (IOException e) {
			Logger.logException("", e);
			Logger.logError("", "end3 - DownloadFileTask::download()");
			return -1;
		}

		// A timer may have called cancel(true) while connect() was blocking, so the body is not
		// sent once cancellation is requested.
		if (isCancelled()) {
			Logger.logError("", "end4 - DownloadFileTask::download()");
			urlConnection.disconnect();
			return -1;
		}

		// アップロードタイムアウトタイマータスクキャンセル
		sendManager.clearConnectionTimer();

		// The connection timer was cleared just above, so from here only the 30-second send timer
		// can still cancel the task.
		OutputStream out = null;
		FileInputStream in = null;
		try {
			out = urlConnection.getOutputStream();
			in = new FileInputStream(localPath);

			int bufferSize = 4096;
			byte[] buf = new byte[bufferSize];

			int count = 0;
			// read returns -1 at end of file and may fill less than 4096 bytes, so only count
			// bytes are written each time.
			while ((count = in.read(buf)) != -1) {
				out.write(buf, 0, count);
			}

			out.flush();
			
			int resCode = urlConnection.getResponseCode();
			Logger.logDebug("", "responseCode = " + resCode);
			// Reading the response code completes the request; any code below 300 counts as
			// success.
			if (resCode >= 300) {
				Logger.logDebug("", "responseCode error!");
				Logger.logError("", "end5 - DownloadFileTask::download()");
				return -1;
			}
		} catch (IOException e) {
			Logger.logException("", e);
			Logger.logError("", "end6 - DownloadFileTask::download()");
			return -1;
		} finally {
			// A close failure is only logged and does not change the result, and the connection is
			// disconnected on every path through this block.
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				Logger.logException("", e);
				Logger.logError("", "end7 - DownloadFileTask::download()");
			}
			urlConnection.disconnect();
		}

		// A cancel that arrives during the transfer still makes the result -1, and AsyncTask then
		// calls onCancelled rather than onPostExecute.
		if (isCancelled()) {
			Logger.logError("", "end8 - DownloadFileTask::download()");
			return -1;
		}
		
		Logger.logDebug("", "end - uploadLog(String, String)");
		return 0;
	}

	/** ログデータ送信結果を通知する */
	private void sendResult(boolean result) {
		Logger.logDebug("",
				"start - sendlogTask: sendResult(boolean) result="
						+ result);

		// Clearing both timers keeps either one from cancelling the task after the outcome is
		// known.
		sendManager.clearConnectionTimer();
		sendManager.clearSendTimer();

		// ログフォルダを削除する
		UtilFile.removeDirectoryAndFile(logDirectory);
		if (result) { // 送信成功の場合
			// This task is passed as the listener, so the success flag is reported only once
			// LogIOManager calls onDeleteResult.
			LogIOManager.getInstance().deleteLogs(sendManager.context, this,
					null, 2);
		} else { // 送信失敗の場合
			// ログフラグの設定を通知する
			sendManager.resultListener.onFlagChanged(result);
		}
		Logger.logDebug("",
				"end   - sendlogTask: sendResult(boolean)");
	}

	/** サーバーのアドレス取得 */
	private String getServerInfo() {
		Logger.logDebug("", "start - getDecServerInfo");

		String serverInfo = null;
		MessageDigest messageDigest;
		try {
			messageDigest = MessageDigest.getInstance("");
		} catch (NoSuchAlgorithmException e) {
			Logger.logErrorWithThrowable("",
					"NoSuchAlgorithmException", e);
			return serverInfo;
		}
		String stringKey = "PLACEHOLDER_KEY";
		try {
			messageDigest.update(stringKey.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			Logger.logErrorWithThrowable("",
					"UnsupportedEncodingException", e);
			return serverInfo;
		}
		// The digest of the key string is the decryption key; getUserName and getPassword derive
		// the same key in the same way.
		byte[] key = messageDigest.digest();

		byte server[] = { // デバイスからサーバーなどのURLを取り出すための暗号化済みURL
				};
		byte[] iv = {};
		byte[] data = EncryptionUtil.decrypt(server, key, iv);

		try {
			// The decrypted bytes are read as UTF-8; a decoding failure returns null, which
			// uploadLog treats as a failure.
			serverInfo = new String(data, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			Logger.logErrorWithThrowable("",
					"UnsupportedEncodingException", e);
			return serverInfo;
		}

		// The suffix is appended directly with no separator, and uploadLog then adds "/" and the
		// zip name.
		if (Config.isTestServer) {
			serverInfo += "test";
		} else {
			serverInfo += Config.serverSuffix;
		}

		Logger.logDebug("", "end - getDecServerInfo");
		return serverInfo;
	}

	/** ユーザー名取得 */
	private String getUserName() {
		Logger.logDebug("", "start - getDecUserName");

		String name = null;
		MessageDigest messageDigest;
		try {
			messageDigest = MessageDigest.getInstance("");
		} catch (NoSuchAlgorithmException e) {
			Logger.logErrorWithThrowable("",
					"NoSuchAlgorithmException", e);
			return name;
		}
		String stringKey = "PLACEHOLDER_KEY";
		try {
			messageDigest.update(stringKey.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			Logger.logErrorWithThrowable("",
					"UnsupportedEncodingException", e);

			return name;
		}
		byte[] key = messageDigest.digest();

		// デバイスからユーザー名を取り出すための暗号化ユーザー名
		byte username[] = new byte[16];

		// 暗号化ユーザー名に付与されている初期ベクタ
		byte[] iv = new byte[16];
		// The key is derived the same way as in getServerInfo, and the result is decrypted with
		// the fixed-size buffer and IV above.
		byte[] data = EncryptionUtil.decrypt(username, key, iv);

		try {
			name = new String(data, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			Logger.logErrorWithThrowable("",
					"UnsupportedEncodingException", e);
			// A null name makes uploadLog fail before connecting.
			name = null;
		}

		Logger.logDebug("", "end - getDecUserName");
		return name;
	}

	/** パスワード取得 */
	private String getPassword() {
		Logger.logDebug("", "start - getDecPassword");

		String pass = null;
		MessageDigest messageDigest;
		try {
			messageDigest = MessageDigest.getInstance("");
		} catch (NoSuchAlgorithmException e) {
			Logger.logErrorWithThrowable("",
					"NoSuchAlgorithmException", e);
			return pass;
		}
		String stringKey = "PLACEHOLDER_KEY";
		try {
			messageDigest.update(stringKey.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			Logger.logErrorWithThrowable("",
					"UnsupportedEncodingException", e);

			return pass;
		}
		byte[] key = messageDigest.digest();

		byte password[] = { // デバイスからパスワードを取り出すための暗号化パスワード
		};

		byte[] iv = {}; // 暗号化パスワードに付与されている初期ベクタ

		// The same key derivation is used as for the server address and the user name.
		byte[] data = EncryptionUtil.decrypt(password, key, iv);

		try {
			pass = new String(data, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			Logger.logErrorWithThrowable("",
					"UnsupportedEncodingException", e);
			// A null password makes uploadLog fail before connecting.
			pass = null;
		}

		Logger.logDebug("", "end - getDecPassword");
		return pass;
	}

	@Override
	protected void onCancelled() {
		Logger.logDebug("", "start - sendlogTask::onCancelled()");

		// AsyncTask calls this on the main thread in place of onPostExecute, so sendResult runs
		// once per task even when a timer cancelled it.
		sendResult(false);
		Logger.logDebug("", "SendlogTask -> canceled");
		Logger.logDebug("", "無線ログデータ送信完了契機 - ret=false");
		Logger.logDebug("", "end - sendlogTask::onCancelled()");
	}

	/**
	 * 処理結果のハンドリング
	 * 
	 * @param result
	 *            送信結果
	 */
	protected void handleResult(Integer result) {
		Logger.logDebug("",
				"start - sendlogTask: onPostExecute(Integer) result="
						+ result);

		// UI更新
		sendResult(result.intValue() == 0);

		Logger.logDebug("", "SendlogTask -> end result=" + result);

		Logger.logDebug("", new StringBuilder().append(result).toString());

		Logger.logDebug("", "end - sendlogTask: onPostExecute(Integer)");
	}

	@Override
	protected void onPostExecute(Integer result) {
		// This runs on the main thread with the value returned by doInBackground.
		handleResult(result);
	}

	@Override
	protected void onPreExecute() {
		Logger.logDebug("", "start - SendLogTask::onPreExcecute()");

		super.onPreExecute();
		Logger.logDebug("", "無線ログデータ送信開始契機 - ");

		Logger.logDebug("", "end - SendLogTask::onPreExcecute()");
	}

	/** ログデータ削除完了 */
	@Override
	public void onDeleteResult(int resultCode, List<String> deletedLogIds) {
		Logger.logDebug("", "start - onDelete()");

		// LogIOManager calls this after the deletion requested in sendResult, and true is reported
		// whatever resultCode holds.
		sendManager.resultListener.onFlagChanged(true);

		Logger.logDebug("", "end - onDelete()");
	}
}
