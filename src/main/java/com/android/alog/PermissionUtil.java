/*
 * Answers version and permission questions: whether the running SDK meets the configured minimums,
 * which required permissions (fine location only) are missing, and whether the service may run.
 * Below ConfigLog.requiredApiLevel permissions are not checked at run time and count as granted,
 * so checkPermission and getMissingPermissions both report success there. handleServiceState
 * combines the SDK and permission checks and may schedule alarms when permission is missing.
 */
package com.android.alog;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;

class PermissionUtil {
	private static String[] requiredPermissions = {android.Manifest.permission.ACCESS_FINE_LOCATION};

	public static boolean isBacklightLogKind(int logKind) {
		// Inclusive on both ends: 2010 and 2030 match, while 2009 and 2031 do not.
		return 2010 <= logKind && logKind <= 2030;
	}

	public static boolean isSdkAtLeastConfigured(Context context) {
		return Build.VERSION.SDK_INT >= ConfigLog.minSdkLevel;
	}

	/**
	 * The enable state can be changed wherever the service runs: from ConfigLog.minSdkLevel on.
	 */
	public static boolean canChangeEnableState(Context context) {
		return isSdkAtLeastConfigured(context);
	}

	/**
	 * Both checks always run. An SDK below minSdkLevel gives false. A missing permission also
	 * gives false, and when isSuccess holds and error notifications should be enabled, it
	 * schedules alarms even if the SDK check already failed.
	 */
	public static boolean handleServiceState(Context context, boolean isSuccess) {
		boolean ret = true;

		if (Build.VERSION.SDK_INT < ConfigLog.minSdkLevel) {
			ret = false;
		}

		if (!PermissionUtil.checkPermission(context)) {
			if (isSuccess &&
					ErrorNotificationManagement.shouldEnableErrorNotifications(context)) {
				ServiceStateManagement.scheduleAlarms(context);
			}
			ret = false;
		}

		return ret;
	}

	public static String[] getRequiredPermissions() {
		return requiredPermissions;
	}
	
	public static String[] getMissingPermissions(Context context, String[] permissions) {
		Logger.logDebug("UtilCommon","start - getMissingPermissions(Context, String[])");

		String[] ret;

		// Input order is kept, so for the single required permission the result is either empty or
		// that one entry.
		if (isRequiredApiLevel()) {
			ArrayList<String> result = new ArrayList<String>();

			for (String permission : permissions) {
				if (!judgePermission(context, permission)) {
					result.add(permission);
				}
			}

			ret = new String[result.size()];
			result.toArray(ret);

			Logger.logDebug("UtilCommon","end - getMissingPermissions(Context, String[])");
		} else {
			Logger.logDebug("UtilCommon","end - api level small - getMissingPermissions(Context, String[])");
			ret = new String[0];
		}

		return ret;
	}

	public static boolean isRequiredApiLevel() {
		return ConfigLog.requiredApiLevel <= Build.VERSION.SDK_INT;
	}

	public static boolean checkPermission(Context context) {
		boolean ret = false;

		Logger.logDebug("UtilCommon","start - checkPermission(context)");

		if (isRequiredApiLevel()) {
			String[] requiredPermissions = PermissionUtil.getRequiredPermissions();
			String[] missingPermissions = getMissingPermissions(context, requiredPermissions);

			if (missingPermissions.length == 0) {
				ret = true;
				Logger.logDebug("UtilCommon","end - all permission granted - checkPermission(context)");
			} else {
				ret = false;
				Logger.logDebug("UtilCommon","end - permission denied - checkPermission(context)");
			}
		} else {
			ret = true;
			Logger.logDebug("UtilCommon","end - api level small - checkPermission(context)");
		}

		return ret;
	}
	
	private static boolean judgePermission(Context context, String perm) {
		Logger.logDebug("UtilCommon","start - judgePermission(Context, String)");
		boolean ret = false;
	
		// checkSelfPermission is an API 23 method; this guard avoids calling it below the
		// configured level, where the answer is true.
		if (isRequiredApiLevel()){
			int checkRet = context.checkSelfPermission(perm);

			ret = checkRet == PackageManager.PERMISSION_GRANTED;

			Logger.logDebug("UtilCommon","end - judgePermission(Context, String) permission = "
					+ perm + " checkRet = " + ret);
		} else {
			ret = true;
			Logger.logDebug("UtilCommon","end api level small - hasPermission(Context, String)");
		}

		return ret;
	}
}
