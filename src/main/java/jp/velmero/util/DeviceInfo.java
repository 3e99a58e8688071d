package jp.velmero.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.Locale;
import java.util.TimeZone;

import jp.velmero.VelmeRoApplication;

/**
 * Facts about the device and this app that go into request headers and logs.
 */
public class DeviceInfo {

    /**
     * This app's versionCode, or 0 when the package can't be read.
     */
    public static int getVersionCode() {
        Context context = VelmeRoApplication.getInstance();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.debug(e.toString());
            return 0;
        }
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getSimOperator() {
        TelephonyManager manager = (TelephonyManager) VelmeRoApplication.getInstance()
                .getSystemService(Context.TELEPHONY_SERVICE);
        return manager.getSimOperator();
    }

    public static String getLocale() {
        return Locale.getDefault().toString();
    }

    public static String getTimeZoneId() {
        return TimeZone.getDefault().getID();
    }

    /**
     * The device's ANDROID_ID, which stays the same for this app on this device.
     */
    public static String getDeviceTag(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
