package com.android.alog;

/**
 * Receives the end of a log collection.
 */
public interface StateListener {
	public void onStateChanged(boolean result);
}
