package jp.velmero;

import jp.velmero.security.RootDetector;

class FlagLoaderRunnable implements Runnable {

    final VelmeRoApplication application;

    FlagLoaderRunnable(VelmeRoApplication application) {
        this.application = application;
    }

    @Override
    public void run() {
        // Writes the static flag behind isRooted, and onCreate joins this thread.
        VelmeRoApplication.rooted = RootDetector.isRooted(VelmeRoApplication.getInstance());

    }

}
