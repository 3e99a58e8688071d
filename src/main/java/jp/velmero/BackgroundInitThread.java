/*
 * Fetches the advertising ID off the main thread, passing the application singleton rather than
 * the stored field.
 */
package jp.velmero;

import jp.velmero.ads.AdvertisingIdFetcher;

class BackgroundInitThread extends Thread {

    final VelmeRoApplication application;

    BackgroundInitThread(VelmeRoApplication application) {
        this.application = application;
    }

    @Override
    public void run() {
        AdvertisingIdFetcher.fetchAdvertisingId(VelmeRoApplication.getInstance());
    }

}
