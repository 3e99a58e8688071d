/*
 * Keeps the library's persistent state in SharedPreferences: schedule times as long, daily counts
 * and limits as int, and two flags as boolean. Each public get/set pair wraps one key and goes
 * through setPreferenceData or getPreferenceData. Those pick the typed call by matching the key
 * against fixed lists, so the boxed Java type of each value must fit its key's list. The config
 * keys are written, read and cleared as one group guarded by the enable_config flag. On read, the
 * agreement flag is moved out of the main file. The three data helpers are static synchronized, so
 * their reads and commits do not interleave.
 */
package com.android.alog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import java.util.Map;

/**
 * A typed wrapper over SharedPreferences. The key lists in setPreferenceData and
 * getPreferenceData tie each key to one type (long, int or boolean). The agreement flag is kept
 * in the file "alog_agreement" and every other key in "alog".
 */
class UtilSharedPreferences {

    /**
     * データ構造のバージョン SharedPreferencesキー
     */
    private static final String alogLogVersionKey = "log_version";

    /**
     * This key and the other count, limit, span and rate keys below belong to the int lists of
     * both dispatchers.
     */
    private static final String alogLogDailyCollectionLogCount = "daily_collection_log_count";

    private static final String alogDailyMaxLogCount = "daily_max_log_count";

    private static final String alogMaxLogCount = "max_log_count";

    private static final String alogCollectionSpan = "collection_span";

    private static final String alogRateRestrict = "rate_restrict";

    /**
     * Boolean flag in the main file. It is true once setAlogConfig has saved the config group.
     */
    private static final String alogConfig = "enable_config";

    private static final String alogDailyMaxBlLogCount = "daily_max_bl_log_count";

    private static final String alogCollectionBlSpan = "collection_bl_span";

    private static final String alogRateBlRestrict = "rate_bl_restrict";

    /**
     * 次回のログ収集実行時刻 SharedPreferencesキー
     *
     * 値：long
     */
    private static final String alogCollectionLogNextTime = "collection_log_next_time";

    /**
     * Int key for the backlight daily count, listed beside the plain daily count in the int lists.
     */
    private static final String alogDailyLogCollectionLogCountBacklight =
            "daily_collection_log_count_backlight";
    /**
     * 1日のログクリア時刻 SharedPreferencesキー
     *
     * 値:long
     */
    private static final String dailyLogClearTimeKey = "daily_log_clear_time";

    /**
     * 1日に1回作動させるログクリアが実行された時刻を保持 SharedPreferencesキー（システム内部用）
     *
     * 値:long
     */
    private static final String alogDailyLogClearDoneTime = "daily_log_clear_done_time";
    /**
     * The only key stored in the agreement file. getServiceEnableOnPref also checks for it in the
     * main file to move older entries.
     */
    public static String agreementOnKey = "alog_agreement_on";
    /**
     * Name of the main preferences file, which holds every key except the agreement flag.
     */
    private static final String fileData = "alog";
    private static final String fileDataAgreementOn = "alog_agreement";
    /**
     * 手動ログ収集の最終実行時刻 SharedPreferencesキー
     *
     * 値:long
     */
    private static final String alogTimeKeyForManualCollection =
            "manual_logging_collection_last_date";
    /**
     * Stored key strings must stay exactly as written, because values already saved are found only
     * by this text.
     */
    private static final String alogTimeKeyForBacklightCollection =
            "backlight_logging_collecion_lasta_date";

    /**
     * ログを送信した時刻 SharedPreferencesキー
     *
     * 値:long
     */
    private static final String alogLogSendTime = "log_send_time";
    /**
     * ローミングチェックの最終実行時刻 SharedPreferencesキー
     *
     * 値:long
     */
    private static final String roamingLastDateKey = "roaming_check_last_date";

    /**
     * This must be a boxed Long to match the (Long) cast in getPreferenceData. An Integer 0 would
     * be caught there and returned as is, and the caller's own (Long) cast would then throw.
     */
    private static final Long defaultLong = 0L;

    /**
     * Writes one value with the typed put chosen by the key and returns the result of commit,
     * which writes synchronously. Returns false, writing nothing, for a null key, null data or a
     * key in no list. A boxed type that doesn't match the key's list throws ClassCastException,
     * which is not caught here. A null context fails inside getPreferences.
     */
    private static synchronized boolean setPreferenceData(final Context context, final String key,
                                                           final Object data) {
        Logger.logDebug("UtilSharedPreferences", "start - setPreferenceData(Context,String,Object)");
        SharedPreferences preference;
        boolean ret = false;
        if (key == null || data == null) {
            Logger.logDebug("UtilSharedPreferences", "end2 - setPreferenceData(Context,String,Object)");
            return ret;
        }

        if (key.equals(agreementOnKey)) {
            preference = getPreferences(context, fileDataAgreementOn);
            // setServiceEnableOnPref passes a primitive boolean, which autoboxes to the Boolean
            // this cast needs.
            ret = preference.edit().putBoolean(key, (Boolean) data).commit();
        } else {
            preference = getPreferences(context, fileData);
            // Time keys stored as long. A new long key must be added to this list and to the
            // matching list in getPreferenceData, or it is silently never written or read.
            if (key.equals(dailyLogClearTimeKey) || key.equals(alogCollectionLogNextTime) ||
                    key.equals(roamingLastDateKey) || key.equals(alogTimeKeyForManualCollection) ||
                    key.equals(alogTimeKeyForBacklightCollection) || key.equals(alogLogSendTime) ||
                    key.equals(alogDailyLogClearDoneTime)) {
                // Callers pass long values, which box to Long. An int argument would box to
                // Integer and fail this cast.
                ret = preference.edit().putLong(key, (Long) data).commit();
            } else if (key.equals(alogLogVersionKey) || key.equals(alogLogDailyCollectionLogCount) ||
                    key.equals(alogDailyLogCollectionLogCountBacklight) || key.equals(alogDailyMaxLogCount) ||
                    key.equals(alogMaxLogCount) || key.equals(alogCollectionSpan) ||
                    key.equals(alogRateRestrict) || key.equals(alogDailyMaxBlLogCount) ||
                    key.equals(alogCollectionBlSpan) || key.equals(alogRateBlRestrict)) {
                // Counts and config fields arrive as int and box to Integer.
                ret = preference.edit().putInt(key, (Integer) data).commit();
            } else if (key.equals(alogConfig)) {
                ret = preference.edit().putBoolean(key, (Boolean) data).commit();
            }
        }
        Logger.logDebug("UtilSharedPreferences", "end - setPreferenceData(Context,String,Object) Preference commit =" + ret );
        return ret;
    }

    /**
     * Reads one value with the typed get chosen by the same key lists as setPreferenceData, and
     * uses defaultData when the key is absent. Returns null for a null key, a null default or a
     * key in no list; the public getters unbox the result, so such a null would throw there.
     * defaultData must be boxed as Long, Integer or Boolean to match the key's list.
     */
    private static synchronized Object getPreferenceData(final Context context, final String key,
                                                          final Object defaultData) {
        Logger.logDebug("UtilSharedPreferences", "start - getPreferenceData(Context,String,Object)");
        SharedPreferences preference;
        Object ret = null;
        if (key == null || defaultData == null) {
            Logger.logDebug("UtilSharedPreferences", "end2 - setPreferenceData(Context,String,Object)");
            return ret;
        }

        try {
            // The try covers the reads from both files, so a type mismatch in either falls back to
            // defaultData.
            if (key.equals(agreementOnKey)) {
                preference = getPreferences(context, fileDataAgreementOn);
                ret = preference.getBoolean(key, (Boolean) defaultData);
            } else {
                preference = getPreferences(context, fileData);
                if (key.equals(dailyLogClearTimeKey) || key.equals(alogCollectionLogNextTime) ||
                        key.equals(roamingLastDateKey) || key.equals(alogTimeKeyForManualCollection) ||
                        key.equals(alogTimeKeyForBacklightCollection) || key.equals(alogLogSendTime) ||
                        key.equals(alogDailyLogClearDoneTime)) {
                    ret = preference.getLong(key, (Long) defaultData);
                } else if (key.equals(alogLogVersionKey) || key.equals(alogLogDailyCollectionLogCount) ||
                        key.equals(alogDailyLogCollectionLogCountBacklight) || key.equals(alogDailyMaxLogCount) ||
                        key.equals(alogMaxLogCount) || key.equals(alogCollectionSpan) ||
                        key.equals(alogRateRestrict) || key.equals(alogDailyMaxBlLogCount) ||
                        key.equals(alogCollectionBlSpan) || key.equals(alogRateBlRestrict)) {
                    ret = preference.getInt(key, (Integer) defaultData);
                } else if (key.equals(alogConfig)) {
                    ret = preference.getBoolean(key, (Boolean) defaultData);
                }
            }
        } catch (ClassCastException e) {
            // Reached when the stored value has a different type from the one the getter asks for,
            // or defaultData has the wrong box. For example, a log_version saved as a long makes
            // getInt throw, and -1 is returned.
            Logger.logErrorWithThrowable("UtilSharedPreferences", "ClassCastException1", e);
            // 型変換ができない場合は初期値で返却
            ret = defaultData;
        }
        Logger.logDebug("UtilSharedPreferences", "end - getPreferenceData(Context,String,Object) Preference commit =" + ret );
        return ret;
    }

    /**
     * アプリ内の任意のSharedPreferencesからデータを削除します。
     *
     * @param context 呼出元
     * @param key 保存時のキー値
     * @param fileName 保存先のSharedPreferencesのファイル名
     * @return 削除成功時はtrue、失敗時はfalse
     */
    private static synchronized boolean deletePreferenceData(final Context context, final String key,
                                                              final String fileName) {
        Logger.logDebug("UtilSharedPreferences", "start - deletePreferenceData(Context,String,String)");
        boolean ret = false;
        if (context == null || key == null || fileName == null) {
            Logger.logDebug("UtilSharedPreferences", "end - param null deletePreferenceData(Context,String,String)");
            return ret;
        }
        // The file name is passed in rather than chosen by key, which lets getServiceEnableOnPref
        // remove the agreement key from the main file.
        SharedPreferences pref = getPreferences(context, fileName);
        // The removal is committed at once, and the result of commit is returned.
        ret = pref.edit().remove(key).commit();
        Logger.logDebug("UtilSharedPreferences", "end - deletePreferenceData(Context,String,String) Preference delete =" + ret );
        return ret;
    }

    /**
     * SharedPreferencesを取得する。
     *
     * @param context 呼び出し元情報
     * @return SharedPreferences
     */
    @SuppressLint("InlinedApi")
    private static SharedPreferences getPreferences(final Context context, final String prefName) {
        // Below ApiLevel.SEPARATE_PREFERENCES, prefName is ignored and both names share the
        // default preferences file. There, once the agreement key has been set, the contains check
        // in getServiceEnableOnPref finds it, so every read takes the migration branch and deletes
        // and rewrites the same value.
        if (Build.VERSION.SDK_INT < ApiLevel.SEPARATE_PREFERENCES) {
            return PreferenceManager.getDefaultSharedPreferences(context);
        } else {
            // MODE_PRIVATE limits the file to this app's user id.
            return context.getSharedPreferences(prefName, Context.MODE_PRIVATE);

        }
    }

    /**
     * ALOG機能動作モードを保存
     *
     * @param context コンテキスト
     * @param isOn ALOG機能動作モード（true：動作、false：停止）
     * @return 保存結果（成功：true、失敗：false）
     */
    public static boolean setServiceEnableOnPref(Context context, boolean isOn) {
        Logger.logDebug("UtilSharedPreferences", "start - setServiceEnableOnPref(Context, boolean)");
        Logger.logDebug("UtilSharedPreferences", "end - setServiceEnableOnPref(Context, boolean)");
        // Writes straight to the agreement file. Any old copy in the main file is neither checked
        // nor cleared here.
        return setPreferenceData(context, agreementOnKey, isOn);
    }

    /**
     * ALOG機能動作判定
     *
     * @param context コンテキスト
     * @return 判定結果（動作：true、停止：false）
     */
    public static boolean getServiceEnableOnPref(Context context) {
        Logger.logDebug("UtilSharedPreferences", "start - getServiceEnableOnPref(Context)");
        boolean ret = false;
        // The main file is checked first, to find a flag stored there by the older layout.
        SharedPreferences preferences = getPreferences(context, fileData);
        // 旧形式で保存されている値は新しい保存先へ移す
        if (preferences.contains(agreementOnKey)) {
            // The old value is read with false as its default. The old entry is then deleted and
            // the value rewritten into the agreement file, so later calls take the else branch.
            // ret is returned as read, whatever the two commits report.
            ret = preferences.getBoolean(agreementOnKey, false);
            deletePreferenceData(context, agreementOnKey, fileData);
            setPreferenceData(context, agreementOnKey, ret);
            Logger.logDebug("UtilSharedPreferences", "getServiceEnableOnPref(Context) Old Version ret:" + ret);
        } else {
            // Unboxes the Boolean from the agreement file. It is false when no value has been
            // saved.
            ret = (Boolean) getPreferenceData(context, agreementOnKey, false);
            Logger.logDebug("UtilSharedPreferences", "getServiceEnableOnPref(Context) ret:" + ret);
        }
        return ret;
    }

    /**
     * データ構造のバージョンを返します。
     *
     * @param context コンテキスト
     * @return バージョン番号
     */
    public static int getLogVersion(Context context) {
        Logger.logDebug("UtilSharedPreferences", "start - getLogVersion(Context)");
        // -1 comes back when no version was ever saved, which keeps "no data" apart from version
        // 0.
        int ret = (Integer) getPreferenceData(context, alogLogVersionKey, -1);
        Logger.logDebug("UtilSharedPreferences", "end - getLogVersion(Context)");
        return ret;
    }

    /**
     * データ構造のバージョンを保存します。
     *
     * @param context コンテキスト
     * @param version バージョン番号
     * @return 保存成功時はtrue、失敗時はfalse
     */
    public static boolean setLogVersion(Context context, int version) {
        Logger.logDebug("UtilSharedPreferences", "start - setLogVersion(Context, String)");
        Logger.logDebug("UtilSharedPreferences", "end - setLogVersion(Context, String)");
        // The int version boxes to Integer for the int-list branch.
        return setPreferenceData(context, alogLogVersionKey, version);
    }

    /**
     * ログログ収集に関する情報をConfigファイルから保存
     *
     * @param context コンテキスト
     */
    public static void setAlogConfig(Context context, AlogConfig config) {
        Logger.logDebug("UtilSharedPreferences", "start - setAlogParameter(Context)");
        // config must not be null. The flag is written before any field is read, so if a later
        // write fails the flag is already true, and getAlogConfig falls back to AlogConfig's
        // initial values for the missing keys.
        setPreferenceData(context, alogConfig, true);
        // This field-to-key pairing must match getAlogConfig exactly. Each field must be an
        // int, because these keys are in the int list.
        setPreferenceData(context, alogDailyMaxLogCount, config.dailyMaxLogCount);
        setPreferenceData(context, alogMaxLogCount, config.maxLogCount);
        setPreferenceData(context, alogCollectionSpan, config.collectionSpanMs);
        setPreferenceData(context, alogRateRestrict, config.rateRestrict);
        setPreferenceData(context, alogDailyMaxBlLogCount, config.dailyMaxBlLogCount);
        setPreferenceData(context, alogCollectionBlSpan, config.collectionBlSpanMs);
        setPreferenceData(context, alogRateBlRestrict, config.rateBlRestrict);
        Logger.logDebug("UtilSharedPreferences", "end - setAlogParameter(Context)");
    }

    /**
     * ログログ収集に関する情報をConfigファイルから拾って設定
     *
     * @param context コンテキスト
     * @return ログ収集に関する情報（加工済み）
     *         （Configファイルが存在しないまたは誤っている場合はnull）
     */
    public static AlogConfig getAlogConfig(Context context) {
        Logger.logDebug("UtilSharedPreferences", "start - getAlogParameter(Context)");
        AlogConfig config = null;
        // Returns null unless setAlogConfig has stored the flag as true. clearAlogConfig
        // removes the flag.
        boolean confFlag = (Boolean) getPreferenceData(context, alogConfig, false);
        if (confFlag) {
            // A fresh AlogConfig supplies every fallback. Each read passes the field's current
            // value as the default, so an absent key leaves the constructor's value in place.
            config = new AlogConfig();
            // The cast unboxes into an int field. getPreferenceData returns the Integer default
            // for a missing or mistyped value.
            config.dailyMaxLogCount = (Integer) getPreferenceData(context, alogDailyMaxLogCount, config.dailyMaxLogCount);
            config.maxLogCount = (Integer) getPreferenceData(context, alogMaxLogCount, config.maxLogCount);
            config.collectionSpanMs = (Integer) getPreferenceData(context, alogCollectionSpan, config.collectionSpanMs);
            config.rateRestrict = (Integer) getPreferenceData(context, alogRateRestrict, config.rateRestrict);
            config.dailyMaxBlLogCount = (Integer) getPreferenceData(context, alogDailyMaxBlLogCount, config.dailyMaxBlLogCount);
            config.collectionBlSpanMs = (Integer) getPreferenceData(context, alogCollectionBlSpan, config.collectionBlSpanMs);
            config.rateBlRestrict = (Integer) getPreferenceData(context, alogRateBlRestrict, config.rateBlRestrict);
        }
        Logger.logDebug("UtilSharedPreferences", "end - getAlogParameter(Context)");
        return config;
    }

    /**
     * ログログ収集に関する情報を削除して延長保存を無効に設定
     *
     * @param context コンテキスト
     */
    public static void clearAlogConfig(Context context) {
        Logger.logDebug("UtilSharedPreferences", "start - deleteAlogParameter(Context)");
        // The flag is removed first, so getAlogConfig returns null even if a later removal
        // fails. Each removal is a separate commit.
        deletePreferenceData(context, UtilSharedPreferences.alogConfig, UtilSharedPreferences.fileData);
        // Only the config group is removed here; counters and time keys stay.
        deletePreferenceData(context, UtilSharedPreferences.alogDailyMaxLogCount, UtilSharedPreferences.fileData);
        deletePreferenceData(context, UtilSharedPreferences.alogMaxLogCount, UtilSharedPreferences.fileData);
        deletePreferenceData(context, UtilSharedPreferences.alogCollectionSpan, UtilSharedPreferences.fileData);
        deletePreferenceData(context, UtilSharedPreferences.alogRateRestrict, UtilSharedPreferences.fileData);
        deletePreferenceData(context, UtilSharedPreferences.alogDailyMaxBlLogCount, UtilSharedPreferences.fileData);
        deletePreferenceData(context, UtilSharedPreferences.alogCollectionBlSpan, UtilSharedPreferences.fileData);
        deletePreferenceData(context, UtilSharedPreferences.alogRateBlRestrict, UtilSharedPreferences.fileData);
        Logger.logDebug("UtilSharedPreferences", "end - deleteAlogParameter(Context)");
    }

    /**
     * 1日のログ収集回数を取得します。
     *
     * @param context コンテキスト
     * @return 1日のログ収集回数（データがない場合は0）
     */
    public static int getDailyCollectionLogCount(Context context) {
        Logger.logDebug("UtilSharedPreferences", "start - getDailyCollectionLogCount(Context)");
        // The default 0 boxes to Integer, matching the int branch, so a fresh install reads 0.
        int ret = (Integer) getPreferenceData(context, alogLogDailyCollectionLogCount, 0);
        Logger.logDebug("UtilSharedPreferences", "end - getDailyCollectionLogCount(Context)");
        return ret;
    }

    /**
     * 1日のログ収集回数を保存します。
     *
     * @param context コンテキスト
     * @param count 1日のログ収集回数
     * @return 保存成功時はtrue、失敗時はfalse
     */
    public static boolean setDailyCollectionLogCount(Context context, int count) {
        Logger.logDebug("UtilSharedPreferences", "start - setDailyCollectionLogCount(Context, String)");
        Logger.logDebug("UtilSharedPreferences", "end - setDailyCollectionLogCount(Context, String)");
        // The int count boxes to Integer, and the commit result is returned.
        return setPreferenceData(context, alogLogDailyCollectionLogCount, count);
    }

    /**
     * 1日に1回発生させるログクリア時刻を取得する。
     *
     * @param context コンテキスト
     * @return ログクリア時刻（データがない場合はLong.MAX_VALUE）
     */
    public static long getDailyLogClearTime(Context context) {
        Logger.logDebug("UtilSharedPreferences", "start - getDailyLogClearTime(Context)");
        // Long.MAX_VALUE boxes to Long, so the cast in the long branch holds. With no saved time
        // the result is the largest long, not 0 as in the other time getters.
        long ret = (Long) getPreferenceData(context, dailyLogClearTimeKey, Long.MAX_VALUE);
        Logger.logDebug("UtilSharedPreferences", "end - getDailyLogClearTime(Context)");
        return ret;
    }

    /**
     * 1日のログクリア時刻（次回）をPreferencesに保存する。
     *
     * @param context コンテキスト
     * @param time 次のログクリア時刻
     * @return 保存成功時はtrue、失敗時はfalse
     */
    public static boolean setDailyLogClearTime(Context context, long time) {
        Logger.logDebug("UtilSharedPreferences", "start - setDailyLogClearTime(Context, long)");
        Logger.logDebug("UtilSharedPreferences", "end - setDailyLogClearTime(Context, long)");
        // Stores time under the same long key that getDailyLogClearTime reads.
        return setPreferenceData(context, dailyLogClearTimeKey, time);
    }

    /**
     * 次回のログ収集実行時刻の取得を行います。
     *
     * @param context コンテキスト
     * @return 次回のログ収集実行時刻（データがない場合は0）
     */
    public static long getCollectionLogNextTime(Context context) {
        Logger.logDebug("UtilSharedPreferences", "start - getCollectionLogNextTime(Context)");
        // Returns 0 until a next time has been committed.
        long ret = (Long) getPreferenceData(context, alogCollectionLogNextTime, defaultLong);
        Logger.logDebug("UtilSharedPreferences", "end - getCollectionLogNextTime(Context)");
        return ret;
    }
    /**
     * 次回のログ収集実行時刻の保存を行います。
     *
     * @param context コンテキスト
     * @param time 次のログ収集時刻
     * @return 保存成功時はtrue、失敗時はfalse
     */
    public static boolean setCollectionLogNextTime(Context context, long time) {
        Logger.logDebug("UtilSharedPreferences", "start - setCollectionLogNextTime(Context, long)");
        Logger.logDebug("UtilSharedPreferences", "end - setCollectionLogNextTime(Context, long)");
        return setPreferenceData(context, alogCollectionLogNextTime, time);
    }

    /**
     * ログクリア実行時刻の取得(内部用)
     *
     * @param context コンテキスト
     * @return ログクリアが実行された時刻（データがない場合は0）
     */
    public static long getDailyLogClearDoneTime(Context context) {
        Logger.logDebug("UtilSharedPreferences", "start - getDailyLogClearDoneTime(Context)");
        // Separate from the scheduled clear time: this key records when a clear ran, while
        // daily_log_clear_time holds when the next one is due.
        long ret = (Long) getPreferenceData(context, alogDailyLogClearDoneTime, defaultLong);
        Logger.logDebug("UtilSharedPreferences", "end - getDailyLogClearDoneTime(Context)");
        return ret;
    }

    /**
     * ログクリア実行時刻をPreferencesに保存する（内部用）
     *
     * @param context コンテキスト
     * @param time ログクリアされた時刻
     * @return 保存成功時はtrue、失敗時はfalse
     */
    public static boolean setDailyLogClearDoneTime(Context context, long time) {
        // Overwrites the previous done time, so only the latest clear is kept.
        Logger.logDebug("UtilSharedPreferences", "start - setDailyLogClearDoneTime(Context, long)");
        Logger.logDebug("UtilSharedPreferences", "end - setDailyLogClearDoneTime(Context, long)");
        return setPreferenceData(context, alogDailyLogClearDoneTime, time);
    }

    /**
     * alogのSharedPreferencesに保存された全データを取得します。
     *
     * @param context コンテキスト
     * @return 全データ（取得できない場合はnull）
     */
    public static Map<String, ?> getAllPreferences(Context context) {
        Logger.logDebug("UtilSharedPreferences", "start - getAllPreferences(Context)");
        Map<String, ?> result = null;
        // Reads only the main file, so on versions with separate files the agreement flag is not
        // in the result. Under the SharedPreferences contract, the returned map must not be
        // modified.
        SharedPreferences preferences = getPreferences(context, fileData);
        try {
            result = preferences.getAll();
        } catch (ClassCastException e) {
            Logger.logErrorWithThrowable("UtilSharedPreferences", "ClassCastException1", e);
        }
        Logger.logDebug("UtilSharedPreferences", "end1 - getAllPreferences(Context)");
        return result;
    }

    /**
     * 手動ログ収集の最終収集時刻を取得します。
     *
     * @param context コンテキスト
     * @return 手動ログ収集の最終収集時刻(データ非存在は0)
     */
    public static long getManualLoggingCorrectionTime(Context context) {
        Logger.logDebug("UtilSharedPreferences", "start - getManualLoggingCorrectionTime(Context)");
        // Defaults to 0 through the same boxed Long used by the other time getters.
        long ret = (Long) getPreferenceData(context, alogTimeKeyForManualCollection, defaultLong);
        Logger.logDebug("UtilSharedPreferences", "end - getManualLoggingCorrectionTime(Context)");
        return ret;
    }

    /**
     * 手動ログ収集の最終取得時刻を保存します。
     *
     * @param context コンテキスト
     * @param time 収集時刻
     * @return 保存成功時はtrue、失敗時はfalse
     */
    public static boolean setManualLoggingCorrectionTime(Context context, long time) {
        Logger.logDebug("UtilSharedPreferences", "start - setManualLoggingCorrectionTime(Context, long)");
        Logger.logDebug("UtilSharedPreferences", "end - setManualLoggingCorrectionTime(Context, long)");
        // The time boxes to Long for the long-key branch, and the commit result is returned.
        return setPreferenceData(context, alogTimeKeyForManualCollection, time);
    }

    /**
     * バックライトログ収集の最終収集時刻を取得します。
     *
     * @param context コンテキスト
     * @return バックライトログ収集の最終収集時刻（データ非存在は0）
     */
    public static long getBacklightLoggingCorrectionTime(Context context) {
        Logger.logDebug("UtilSharedPreferences", "start - getBacklightLoggingCorrectionTime(Context)");
        // Reads the backlight key, whose stored string differs from its constant's name. The
        // default is 0.
        long ret = (Long) getPreferenceData(context, alogTimeKeyForBacklightCollection, defaultLong);
        Logger.logDebug("UtilSharedPreferences", "end - getBacklightLoggingCorrectionTime(Context)");
        return ret;
    }

    /**
     * バックライトログ収集の最終取得時刻を保存します。
     *
     * @param context コンテキスト
     * @param time 収集時刻
     * @return 保存成功時はtrue、失敗時はfalse
     */
    public static boolean setBacklightLoggingCorrectionTime(Context context, long time) {
        Logger.logDebug("UtilSharedPreferences", "start - setBacklightLoggingCorrectionTime(Context, long)");
        Logger.logDebug("UtilSharedPreferences", "end - setBacklightLoggingCorrectionTime(Context, long)");
        // Uses the same long branch as the manual time and returns the commit result.
        return setPreferenceData(context, alogTimeKeyForBacklightCollection, time);
    }

    /**
     * ログを送信した時刻を取得します。
     *
     * @param context コンテキスト
     * @return ログを送信した時刻（データがない場合は0）
     */
    public static long getLogSendTime(Context context) {
        Logger.logDebug("UtilSharedPreferences", "start - getLogSendTime(Context)");
        // Returns 0 when no send time has been saved.
        long ret = (Long) getPreferenceData(context, alogLogSendTime, defaultLong);
        Logger.logDebug("UtilSharedPreferences", "end - getLogSendTime(Context)");
        return ret;
    }

    /**
     * ログを送信した時刻を保存します。
     *
     * @param context コンテキスト
     * @param time 送信時刻
     * @return 保存成功時はtrue、失敗時はfalse
     */
    public static boolean setLogSendTime(Context context, long time) {
        Logger.logDebug("UtilSharedPreferences", "start - setLogSendTime(Context, long)");
        Logger.logDebug("UtilSharedPreferences", "end - setLogSendTime(Context, long)");
        // Overwrites the previous send time, so only the latest is kept.
        return setPreferenceData(context, alogLogSendTime, time);
    }

    /**
     * 1日のバックライトログ収集回数
     *
     * @param context コンテキスト
     * @return 1日のバックライトログ収集回数（データがない場合は0）
     */
    public static int getDailyCollectionLogCountBacklight(Context context) {
        Logger.logDebug("UtilSharedPreferences", "start - getDailyCollectionLogCountBacklight(Context)");
        // Counted separately from getDailyCollectionLogCount, under its own int key. The default
        // is 0.
        int ret = (Integer) getPreferenceData(context, alogDailyLogCollectionLogCountBacklight, 0);
        Logger.logDebug("UtilSharedPreferences", "end - getDailyCollectionLogCountBacklight(Context)");
        return ret;
    }

    /**
     * 1日のバックライトログ収集回数を保存
     *
     * @param context コンテキスト
     * @param count 1日のバックライトログ収集回数
     * @return 保存成功時はtrue、失敗時はfalse
     */
    public static boolean setDailyCollectionLogCountBacklight(Context context, int count) {
        Logger.logDebug("UtilSharedPreferences", "start - setDailyCollectionLogCountBacklight(Context, String)");
        Logger.logDebug("UtilSharedPreferences", "end - setDailyCollectionLogCountBacklight(Context, String)");
        // The count boxes to Integer, and the commit result is returned.
        return setPreferenceData(context, alogDailyLogCollectionLogCountBacklight, count);
    }

    /**
     * ローミングチェックの最終実行時刻を取得します。
     *
     * @param context コンテキスト
     * @return ローミングチェックの最終実行時刻(データ非存在は0)
     */
    public static long getRoamingLastDate(Context context) {
        Logger.logDebug("UtilSharedPreferences", "start - getRoamingLastDate(Context)");
        // The value is also logged at the end. It is 0 when nothing has been saved.
        long ret = (Long) getPreferenceData(context, roamingLastDateKey, defaultLong);
        Logger.logDebug("UtilSharedPreferences", "end - getRoamingLastDate(Context) return=" + ret);
        return ret;
    }

    /**
     * ローミングチェックの最終実行時刻を保存します。
     *
     * @param context コンテキスト
     * @param time 実行時刻
     * @return 保存成功時はtrue、失敗時はfalse
     */
    public static boolean setRoamingLastDate(Context context, long time) {
        Logger.logDebug("UtilSharedPreferences", "start - setRoamingLastDate(Context, long)");
        Logger.logDebug("UtilSharedPreferences", "end - setRoamingLastDate(Context, long)");
        // The time boxes to Long for the long-key branch.
        return setPreferenceData(context, roamingLastDateKey, time);
    }
}
