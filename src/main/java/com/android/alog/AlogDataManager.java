/*
 * Stores log IDs with their byte data in a named table, through one static AlogDatabaseHelper
 * shared by every caller. Most methods check their arguments, call openAlogDatabase (which creates
 * the helper on first use and opens the database), run one helper call, and then call
 * closeAlogDatabase. Each of those calls therefore opens and closes the database on its own.
 * getAlogCursor is the exception: it neither opens nor closes, so it depends on an earlier
 * openAlogDatabase call. Failed checks are logged and give null, false or 0 rather than throwing.
 */
package com.android.alog;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * ログID一時的に保持
 */
class AlogDataManager {

    /** ログIDを保持するDB */
    private static AlogDatabaseHelper databaseHelper = null;

    /**
     * 送付先テーブルから、存在するログCursorを全て取得
     *
     * @param context コンテキスト
     * @param alogidList ログIDリスト
     * @param table DBテーブル名
     * @return Cursor 存在するログCursor
     */
    public static Cursor getAlogCursor(Context context, List<String> alogidList, String table) {
        Logger.logDebug("DataAlogDBManager", "start - getAlogCursor");

        // Stays null when context or table is null or empty, so callers must check for null before
        // reading.
        Cursor retCursor = null;
        if ((context == null) || (table == null) || (table.equals(""))) {
            Logger.logDebug("DataAlogDBManager", "getAlogCursor param error");
        } else {
            // No open happens here: the static helper must already exist and hold an open handle
            // from openAlogDatabase, otherwise queryAlogs finds no handle and returns null. A null
            // alogidList selects every row. The database is not closed here, so the cursor stays
            // readable for the caller.
            retCursor = databaseHelper.queryAlogs(alogidList, table);
            Logger.logDebug("DataAlogDBManager", "end - getAlogCursor");
        }

        return retCursor;
    }

    /**
     * 送付先テーブルから、存在するログIDを全て取得 <br>
     * <br>
     * 　取得できなかった場合は null を返す <br>
     *
     * @param context コンテキスト <br>
     * @param table テーブル名 <br>
     * @return List<String> ログIDリスト <br>
     */
    public static List<String> getAlogIdList(Context context, String table) {
        Logger.logDebug("DataAlogDBManager", "start - getAlogIDList");

        // A null result marks a failure, while a readable but empty table gives an empty list, so
        // callers can tell the two apart.
        List<String> ret = null;
        if ((context == null) || (table == null) || (table.equals(""))) {
            Logger.logDebug("DataAlogDBManager", "getAlogIDList param error");
        } else if (openAlogDatabase(context, true) == false) {
            Logger.logDebug("DataAlogDBManager", "getAlogIDList openAlogIDDataBase error");
        } else {
            // A null ID list makes queryAlogs select every row with the columns alogid then
            // alogdata, so column 0 read below is the ID.
            Cursor cursor = databaseHelper.queryAlogs(null, table);

            if (cursor != null) {
                ret = new ArrayList<String>();
                String alogID = null;

                /* 取得結果のCount数を判断し、リストに追加していく。 */
                int count = cursor.getCount();
                Logger.logDebug("DataAlogDBManager", "getAlogIDList count:" + count);

                // With a count of 0 the loop body never runs and the result is an empty list;
                // otherwise the loop walks exactly count rows from the first.
                cursor.moveToFirst();
                /* 結果が1つ以上ある場合、1つ取り出してはログIDをリストに追加していく。 */
                for (int i = 0; i < count; i++) {
                    /* ログID取得。 */
                    alogID = cursor.getString(0);
                    Logger.logDebug("DataAlogDBManager", "getAlogIDList alogID:" + alogID);
                    ret.add(alogID);
                    cursor.moveToNext();
                }
                // The cursor is closed before the database so that all rows are read while the
                // handle is still open.
                cursor.close();
                closeAlogDatabase();

                Logger.logDebug("DataAlogDBManager", "end - getAlogIDList");
            } else {
                Logger.logDebug("DataAlogDBManager", "getAlogIDList Cursor null");
            }
        }

        return ret;
    }

    /**
     * ログID保持DBクローズ
     */
    public static void closeAlogDatabase() {
        Logger.logDebug("DataAlogDBManager", "start - closeAlogDataBase");

        // Before the first open the helper is null, so calling this first does nothing.
        if (databaseHelper != null) {
            databaseHelper.closeDatabase();
        }

        Logger.logDebug("DataAlogDBManager", "end - closeAlogDataBase");
    }

    /**
     * DBテーブルからログID削除
     *
     * @param context コンテキスト
     * @param alogid ログID
     * @param table テーブル名
     * @return 成功（TRUE）、失敗（FALSE）
     */
    public static boolean deleteAlogById(Context context, String alogid, String table) {
        Logger.logDebug("DataAlogDBManager", "start - delete");

        // Stays false for an empty or null ID, an empty or null table, or a failed open.
        boolean ret = false;
        if ((context == null) || (alogid == null) || (alogid.equals(""))) {
            Logger.logDebug("DataAlogDBManager", "delete param error ret:" + ret);
        } else if ((table == null) || (table.equals(""))) {
            Logger.logDebug("DataAlogDBManager", "delete param error ret:" + ret);
        } else if (openAlogDatabase(context, true) == false) {
            Logger.logDebug("DataAlogDBManager", "delete openAlogIDDataBase error");
        } else {
            // The helper returns true whenever its handle is open, even if no row had this ID.
            ret = databaseHelper.deleteAlogById(alogid, table);

            closeAlogDatabase();

            Logger.logDebug("DataAlogDBManager", "end - delete ret:" + ret);
        }

        return ret;
    }

    /**
     * DBテーブルにログIDを保持
     *
     * @param context コンテキスト
     * @param alogid ログID
     * @param alogdata ログデータ
     * @param table テーブル名
     * @return 成功（TRUE）、失敗（FALSE）
     */
    public static boolean setAlog(Context context, String alogid, byte[] alogdata, String table) {
        Logger.logDebug("DataAlogDBManager", "start - setAlog setAlog:" + alogid);

        boolean ret = false;

        if ((context == null) || (alogid == null) || (alogid.equals(""))) {
            Logger.logDebug("DataAlogDBManager", "setAlog param error ret:" + ret);
        } else if (alogdata == null) {
            Logger.logDebug("DataAlogDBManager", "setAlog param error ret:" + ret);
        } else if ((table == null) || (table.equals(""))) {
            Logger.logDebug("DataAlogDBManager", "setAlog param error ret:" + ret);
        } else if (openAlogDatabase(context, false) == false) {
            Logger.logDebug("DataAlogDBManager", "setAlog openAlogIDDataBase error");
        } else {
            // Inserts a new row, or replaces the data of an existing row with the same ID, so
            // saving the same ID twice keeps one row.
            ret = databaseHelper.saveAlog(alogid, alogdata, table);

            closeAlogDatabase();

            Logger.logDebug("DataAlogDBManager", "end - setAlog ret:" + ret);
        }

        return ret;
    }

    /**
     * ログID保持DBオープン
     *
     * @param context コンテキスト
     * @param isRead 読み込み専用で開く場合true
     * @return 成功（true）、失敗（false）
     */
    public static boolean openAlogDatabase(Context context, boolean isRead) {
        Logger.logDebug("DataAlogDBManager", "start - openAlogDataBase");

        // The helper is created once, from the context of the first call, and then reused; later
        // calls only reopen its handle.
        if (databaseHelper == null) {
            databaseHelper = new AlogDatabaseHelper(context);
            if (databaseHelper == null) {
                Logger.logDebug("DataAlogDBManager", "end1 - openAlogDataBase");
                return false;
            }
        }
        // Swaps the helper's handle for a readable or writable one according to isRead.
        databaseHelper.openDatabase(isRead);

        Logger.logDebug("DataAlogDBManager", "end - openAlogDataBase");
        return true;
    }

    /**
     * DBテーブルに登録されているログ数を取得
     *
     * @param context コンテキスト
     * @param table テーブル名
     * @return ログID件数
     */
    public static int getAlogIdListNum(Context context, String table) {
        Logger.logDebug("DataAlogDBManager", "start - getAlogIDListNum");

        // Also returned on bad arguments or a null cursor, so 0 does not prove the table is empty.
        int ret = 0;

        if ((context == null) || (table == null) || (table.equals(""))) {
            Logger.logDebug("DataAlogDBManager", "getAlogIDListNum param err");
        } else if (openAlogDatabase(context, true) == false) {
            Logger.logDebug("DataAlogDBManager", "getAlogIDListNum openAlogIDDataBase error");
        } else {
            Cursor cursor = databaseHelper.queryAlogs(null, table);

            if (cursor == null) {
                Logger.logDebug("DataAlogDBManager", "getAlogIDListNum Cursor null");
            } else {
                /* 取得結果の件数を返す。 */
                ret = cursor.getCount();
                // The cursor is closed before the database, as in getAlogIdList.
                cursor.close();

                closeAlogDatabase();
                Logger.logDebug("DataAlogDBManager", "end - getAlogIDListNum alogIDListNum:" + ret);
            }
        }

        return ret;
    }

    /**
     * DBテーブルからログID削除
     *
     * @param context コンテキスト
     * @param alogidList ログIDリスト
     * @param table テーブル名
     * @return 成功（TRUE）、失敗（FALSE）
     */
    public static boolean deleteAlogs(Context context, List<String> alogidList, String table) {
        Logger.logDebug("DataAlogDBManager", "start - delete");

        boolean ret = false;
        if ((context == null) || (alogidList == null) || (table == null) || (table.equals(""))) {
            Logger.logDebug("DataAlogDBManager", "delete param error ret:" + ret);
        } else if (openAlogDatabase(context, true) == false) {
            Logger.logDebug("DataAlogDBManager", "delete openAlogIDDataBase error");
        } else {
            // An empty list reaches the helper as an empty IN list, so no DELETE runs, yet the
            // result is still true.
            ret = databaseHelper.deleteAlogs(alogidList, table);

            closeAlogDatabase();

            Logger.logDebug("DataAlogDBManager", "end - delete ret:" + ret);
        }

        return ret;
    }

    /**
     * DBテーブルに最も古いALog情報を削除
     *
     * @param context コンテキスト
     * @param table テーブル名
     * @return 成功（TRUE）、失敗（FALSE）
     */
    public static boolean deleteMostOldAlog(Context context, String table) {
        Logger.logDebug("DataAlogDBManager", "start - deleteMostOldAlog");

        boolean ret = false;
        if ((context == null) || (table == null) || (table.equals(""))) {
            Logger.logDebug("DataAlogDBManager", "deleteMostOldAlog param error ret:" + ret);
        } else if (openAlogDatabase(context, true) == false) {
            Logger.logDebug("DataAlogDBManager", "deleteMostOldAlog openAlogIDDataBase error");
        } else {
            // The oldest row is the one with the smallest alogid in string order. For example,
            // between IDs 100 and 99 the text comparison picks 100, because 1 sorts before 9.
            ret = databaseHelper.deleteOldestAlog(table);

            closeAlogDatabase();

            Logger.logDebug("DataAlogDBManager", "end - deleteMostOldAlog ret:" + ret);
        }

        return ret;
    }
}
