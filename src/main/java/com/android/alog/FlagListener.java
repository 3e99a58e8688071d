package com.android.alog;

/**
 * Receives the end of a log send.
 */
public interface FlagListener {
	public void onFlagChanged(boolean result);
}
