package com.android.alog;

import java.util.List;

/**
 * Receives the result code of a log delete and the IDs of the deleted logs.
 */
public interface PermissionResultListener {
	public void onDeleteResult(int resultCode, List<String> deletedLogIds);
}
