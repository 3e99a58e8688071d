package com.android.alog;

import java.util.List;

/**
 * Receives a result code and the logs read by LogIOManager.readLogIds.
 */
public interface ReadListener {
	public void onReadResult(int resultCode, List<String> logs);
}
