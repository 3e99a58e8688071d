package jp.velmero.activity;

import android.text.TextUtils;

import jp.velmero.VelmeRoApplication;
import jp.velmero.util.Prefs;

class StartupRunnable implements Runnable {
    final WaitThread waitThread;

    StartupRunnable(WaitThread waitThread) {
        this.waitThread = waitThread;
    }

    @Override
    public void run() {
        if (TextUtils.isEmpty(Prefs.getUserName(VelmeRoApplication.getInstance()))) {
        }
        // Runs on the main looper, and loadUserInfo is called whether or not a user name is
        // stored.
        waitThread.home.loadUserInfo();
    }
}
