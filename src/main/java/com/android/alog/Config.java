package com.android.alog;

/**
 * Build switches of the library.
 */
class Config {
	/** log sending on */
	public static boolean SWITCH_SEND = true;

	/** logs are stored without encryption (the key material is not part of this source) */
	public static boolean disableEncryption = true;

	/** AlogProvider all_preferences dumps the preferences to the debug log */
	public static boolean dumpPreferences = false;

	/** a copy of every sent file goes to logCopyPath */
	public static boolean isLogCopyEnabled = false;

	/** directory of the copies of the sent files */
	public static String logCopyPath = "";

	/** send to the test server */
	public static boolean isTestServer = false;

	/** suffix of the server address when not sending to the test server */
	public static String serverSuffix = "";

	/** location CSV lines of the stored logs to the debug log */
	public static boolean outputLocationCsv = false;

	/** collection after screen ON */
	public static boolean screenReceiverEnabled = true;

	/** logs are also kept in the send table, which the upload reads and clears */
	public static boolean useSendTable = true;

	/** log format version; stored logs of another version are deleted */
	public static int configVersion = 1;
}
