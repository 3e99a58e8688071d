package com.android.alog;

import java.util.List;

/**
 * Receives a result code and the permissions that are still missing.
 */
public interface PermissionResultListener {
	public void onPermissionResult(int resultCode, List<String> missingPermissions);
}
