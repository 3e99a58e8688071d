package com.android.alog;

import android.content.Context;

/**
 * Handling of a permission error found by the receivers.
 */
class ErrorNotificationManagement {

	/**
	 * While the library is enabled, a missing permission keeps the alarms going, so the logging
	 * resumes once the permission is granted again.
	 */
	public static boolean shouldEnableErrorNotifications(Context context) {
		return UtilSharedPreferences.getServiceEnableOnPref(context);
	}
}
