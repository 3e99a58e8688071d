package jp.velmero.util;

import android.content.res.Resources;

import java.net.URI;

import jp.velmero.R;
import jp.velmero.VelmeRoApplication;

/**
 * App settings. The ids are fixed here, because the tracker reads trackingId before init() runs;
 * the URLs come from res/values/config.xml when init() runs.
 */
public class Config {
    public static String senderId = "YOUR_SENDER_ID";
    public static String trackingId = "YOUR_TRACKING_ID";

    private static String baseUrl;
    private static String apiUrl;

    /**
     * Loads the web root and the API root. Both end with "/".
     */
    public static void init() {
        Resources resources = VelmeRoApplication.getInstance().getResources();
        baseUrl = resources.getString(R.string.config_base_url);
        apiUrl = resources.getString(R.string.config_api_url);
    }

    public static String getBaseUrl() {
        return baseUrl;
    }

    public static String getApiUrl() {
        return apiUrl;
    }

    /**
     * Resolves a relative path against the API root, e.g. "log/webview.json".
     */
    public static String resolveUrl(String relPath) {
        return URI.create(getApiUrl()).resolve(relPath).toString();
    }
}
