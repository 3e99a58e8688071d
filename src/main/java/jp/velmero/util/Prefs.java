/*
 * Reads and writes the app's stored flags, counters and strings in the default SharedPreferences,
 * using one key constant per value. Every setter commits synchronously, so the value is on disk
 * when the setter returns. String setters go through putString, where null deletes the key and the
 * getter then returns its default.
 */
package jp.velmero.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Typed values in the app's default SharedPreferences. A null string removes its key.
 */
public class Prefs {
    /**
     * These strings are the names stored on disk. Renaming one loses any value already saved under
     * the old name.
     */
    private static final String USER_NAME = "user_name";
    private static final String VERSION_CODE = "version_code";
    /**
     * Despite its name, this key holds the boolean registration flag. The value must stay a
     * boolean, or getBoolean throws ClassCastException.
     */
    private static final String GCM_ID = "gcm_id";
    private static final String GCM_REGISTER_ID = "gcm_register_id";
    private static final String GCM_ERROR = "gcm_error";
    private static final String INSTALL = "install";
    private static final String REFERRER = "referrer";
    private static final String AGREEMENT = "agreement";
    private static final String ALOG_OPT_IN = "alog_opt_in";
    private static final String BADGE_COUNT = "badge_count";

    private static SharedPreferences get(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * A null value removes the key instead of storing null. The getters then fall back to their
     * defaults: "" for the user name and register id, and null for install and referrer.
     */
    private static void putString(Context context, String key, String value) {
        if (value == null) {
            get(context).edit().remove(key).commit();
        } else {
            get(context).edit().putString(key, value).commit();
        }
    }

    /**
     * Never null: "" until a name is stored.
     */
    public static String getUserName(Context context) {
        return get(context).getString(USER_NAME, "");
    }

    public static void setUserName(Context context, String userName) {
        putString(context, USER_NAME, userName);
    }

    /**
     * 0 until a version is stored, which checkFirstLaunch treats as a fresh install.
     */
    public static int getVersionCode(Context context) {
        // Read with getInt, so the value under this key must stay an int.
        return get(context).getInt(VERSION_CODE, 0);
    }

    public static void setVersionCode(Context context, int versionCode) {
        get(context).edit().putInt(VERSION_CODE, versionCode).commit();
    }

    /**
     * Whether GCM registration succeeded.
     */
    public static boolean isGcmRegistered(Context context) {
        return get(context).getBoolean(GCM_ID, false);
    }

    public static void setGcmRegistered(Context context, boolean registered) {
        get(context).edit().putBoolean(GCM_ID, registered).commit();
    }

    public static String getGcmRegisterId(Context context) {
        return get(context).getString(GCM_REGISTER_ID, "");
    }

    public static void setGcmRegisterId(Context context, String registerId) {
        putString(context, GCM_REGISTER_ID, registerId);
    }

    public static void setGcmError(Context context, String error) {
        putString(context, GCM_ERROR, error);
    }

    /**
     * The page path to open after an install, or null when none is stored.
     */
    public static String getInstall(Context context) {
        return get(context).getString(INSTALL, null);
    }

    public static void setInstall(Context context, String install) {
        putString(context, INSTALL, install);
    }

    /**
     * The install referrer still to upload, or null when none is stored.
     */
    public static String getReferrer(Context context) {
        return get(context).getString(REFERRER, null);
    }

    public static void setReferrer(Context context, String referrer) {
        putString(context, REFERRER, referrer);
    }

    /**
     * This class has no setter for AGREEMENT, so the value is false unless the same key is written
     * elsewhere.
     */
    public static boolean isAgreement(Context context) {
        return get(context).getBoolean(AGREEMENT, false);
    }

    public static boolean isAlogOptIn(Context context) {
        return get(context).getBoolean(ALOG_OPT_IN, false);
    }

    public static void setAlogOptIn(Context context, boolean optIn) {
        get(context).edit().putBoolean(ALOG_OPT_IN, optIn).commit();
    }

    public static int getBadgeCount(Context context) {
        return get(context).getInt(BADGE_COUNT, 0);
    }

    /**
     * This replaces the stored count rather than adding to it, so callers compute the new total
     * themselves. For example, storing 3 and then calling setBadgeCount(4) leaves 4, not 7.
     */
    public static void setBadgeCount(Context context, int count) {
        get(context).edit().putInt(BADGE_COUNT, count).commit();
    }
}
