package com.android.alog;

/**
 * Collection switches of the library.
 */
class ConfigLog {
	/** location and pressure events are appended to the LocationThread logs */
	public static boolean logLocation = false;

	/** LocationThread reports the end of the collection */
	public static boolean collectEnabled = true;

	/** lowest API level the service runs on */
	public static int minSdkLevel = 16;

	/** API level of the runtime permissions and the mock location check */
	public static int requiredApiLevel = 23;
}
