package jp.velmero.activity;

import android.os.Handler;
import android.os.Looper;

import jp.velmero.VelmeRoApplication;

/**
 * Waits for the application's background thread, then hands startup to the main thread.
 */
class WaitThread extends Thread {
    final HomeActivity home;
    WaitThread(HomeActivity activity) {
        super();
        home = activity;
    }
    @Override
    public void run() {

        try {
            VelmeRoApplication.getBackgroundThread().join();
        } catch (InterruptedException e) {
            // If interrupted, startup still proceeds without waiting.
            e.printStackTrace();
        }

        new Handler(Looper.getMainLooper()).post(new StartupRunnable(this));
    }
}
