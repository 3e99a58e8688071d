/*
 * Builds the custom HTTP headers sent with app requests. These are a pipe-joined device info
 * header, a user header made of the stored user name, the device tag and a signature over both,
 * and the advertising ID once one has been fetched. The advertising ID comes from a static cache
 * that fetchAdvertisingId fills; until that succeeds, the header is left out. The headers are
 * rebuilt on every call, so they follow the current preferences.
 */
package jp.velmero.web;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.util.Map;

import jp.velmero.VelmeRoApplication;
import jp.velmero.util.DeviceInfo;
import jp.velmero.util.Logger;
import jp.velmero.util.Prefs;
import jp.velmero.util.StringUtils;

public class RequestHeaders {
    /**
     * Null until fetchAdvertisingId succeeds, and shared by every caller in the process.
     */
    static String cachedAdId;

    private static String getSdkVersion() {
        return String.valueOf(DeviceInfo.getSdkVersion());
    }

    public static String getUserHeader(Context context) {
        String userName = Prefs.getUserName(context);
        String deviceTag = DeviceInfo.getDeviceTag(context);
        String sign = computeSignature(userName, deviceTag);
        // User "u1" and device tag "t1" give "u1|t1|" followed by the signature of "u1t1".
        return String.format("%1$s|%2$s|%3$s",
                userName, deviceTag, sign);
    }

    private static String computeSignature(String userName, String deviceTag) {
        // The signed text is the user name followed directly by the device tag; the fixed salt
        // string goes to StringUtils.sha1Concat as a separate argument.
        String message = userName + deviceTag;
        return StringUtils.sha1Concat(message, "YOUR_SIGNATURE_SALT");
    }

    // Volley用のheaderを作る
    public static Map<String,String> buildRequestHeaders(Context context, boolean sign) {
        Map<String, String> headers = new ArrayMap<String, String>();

        Logger.info("info header: " + getInfoHeader(context));
        Logger.info("user header: " + getUserHeader(context));

        // info
        headers.put("X-VelmeRo-Info", getInfoHeader(context));

        // user
        headers.put("X-VelmeRo-User", getUserHeader(context));

        // 広告Id
        String adId = getAdvertisingId(context);
        // The advertising ID header is left out until an ID has been cached.
        if (adId != null) {
            headers.put("X-VelmeRo-AdvertisingId", adId);
        }
        return headers;
    }

    private static String getBuildNumber() {
        return String.valueOf(DeviceInfo.getVersionCode());
    }

    public static String getInfoHeader(Context context) {
        // Seven fields joined by "|": model, SDK level, version code, SIM operator, locale, time
        // zone ID and rooted flag. A "|" inside any field would shift the fields after it.
        return String.format(
                "%1$s|%2$s|%3$s|%4$s|%5$s|%6$s|%7$s",
                DeviceInfo.getModel(),
                getSdkVersion(),
                getBuildNumber(),
                DeviceInfo.getSimOperator(),
                DeviceInfo.getLocale(),
                DeviceInfo.getTimeZoneId(),
                getRootedFlag(context));
    }

    public static String getAdvertisingId(Context context) {
        return cachedAdId;
    }

    /**
     * A blocking Google Play services call that must run off the main thread; on the main thread
     * it throws IllegalStateException, which is caught here. Any failure leaves the cached value
     * as it was.
     */
    public static void fetchAdvertisingId(final Context context) {
        try {
            cachedAdId = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
        } catch (IOException | IllegalStateException |
                GooglePlayServicesNotAvailableException | GooglePlayServicesRepairableException e) {
            // ignore
        }
    }

    private static String getRootedFlag(Context context) {
        // "1" when the application reports a rooted device, otherwise "0".
        return VelmeRoApplication.isRooted() ? "1" : "0";
    }
}
