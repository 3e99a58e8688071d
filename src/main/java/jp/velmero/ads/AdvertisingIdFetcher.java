package jp.velmero.ads;

import android.content.Context;

import jp.velmero.web.RequestHeaders;

public class AdvertisingIdFetcher {

    /**
     * Blocks while Play services answers, so it runs on a background thread. The id is kept for
     * the X-VelmeRo-AdvertisingId request header.
     */
    public static void fetchAdvertisingId(Context context) {
        RequestHeaders.fetchAdvertisingId(context);
    }
}
