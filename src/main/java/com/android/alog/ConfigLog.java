package com.android.alog;

import android.os.Build;

/**
 * Collection switches of the library.
 */
class ConfigLog {
	/** location and pressure events are appended to the LocationThread logs */
	public static boolean logLocation = false;

	/** LocationThread reports the end of the collection */
	public static boolean collectEnabled = true;

	/** lowest API level the service runs on */
	public static int minSdkLevel = Build.VERSION_CODES.JELLY_BEAN;

	/** API level of the runtime permissions and the mock location check */
	public static int requiredApiLevel = Build.VERSION_CODES.M;
}
