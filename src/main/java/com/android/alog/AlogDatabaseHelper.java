/*
 * SQLiteOpenHelper for the file alog.db, schema version 1, whose tables hold a text primary key
 * alogid and a non-null blob alogdata. openDatabase stores one SQLiteDatabase handle in
 * mSQLiteDatabase. The other methods read or write through that handle and do nothing, returning
 * false or null, when it is missing or closed; closeDatabase closes it and clears it. Deletes and
 * ID-list queries build SQL text by wrapping each ID in single quotes, doubling any quote inside,
 * and joining the results with commas into an IN list. Table names go into the SQL text as given.
 */
package com.android.alog;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

/**
 * Alog用DBHelperクラス
 */
class AlogDatabaseHelper extends SQLiteOpenHelper {

    /** SQLiteDatabase */
    private SQLiteDatabase mSQLiteDatabase = null;

    /**
     * コンストラクタ
     *
     * @param context コンテキスト。
     */
    public AlogDatabaseHelper(Context context) {
        // Uses the default cursor factory (null). The version 1 passed here is compared with the
        // stored schema version, and a mismatch triggers onUpgrade or onDowngrade.
        super(context, "alog.db", null, 1);
    }

    /*
     * @see
     * android.database.sqlite.SQLiteOpenHelper#onCreate(android.database.sqlite.SQLiteDatabase)
     */
    @Override
    public void onCreate(SQLiteDatabase database) {
        Logger.logDebug("AlogIDSQLiteOpenHelper", "onCreate");
        // onCreate runs only when alog.db is first created. Whether the second table exists
        // therefore depends on Config.useSendTable at that moment, and changing the flag later
        // neither adds nor drops the table.
        database.execSQL("create table alogtable ( alogid text primary key,alogdata blob not null );");
        if (Config.useSendTable) {
            database.execSQL("create table alogsendtable ( alogid text primary key,alogdata blob not null );");
        }
    }

    /*
     * @see
     * android.database.sqlite.SQLiteOpenHelper#onUpgrade(android.database.sqlite.SQLiteDatabase
     * , int, int)
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Only logs, so the schema is left as it is.
        Logger.logDebug("AlogIDSQLiteOpenHelper", "onUpgrade");
    }

    /*
     * @see
     * android.database.sqlite.SQLiteOpenHelper#onDowngrade(android.database.sqlite.SQLiteDatabase
     * , int, int)
     */
    @Override
    public void onDowngrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Overriding this replaces the base class behaviour, which throws on a downgrade; here a
        // lower version only logs.
        Logger.logDebug("AlogIDSQLiteOpenHelper", "onDowngrade");
    }

    /**
     * ALOGのログIDをDBに保存
     *
     * @param alogid ALOGログID。
     * @param alogData ALOGの情報
     * @param table テーブル名
     * @return 成功(true)、失敗(false)
     */
    public boolean saveAlog(String alogid, byte[] alogData, String table) {
        Logger.logDebug("AlogIDSQLiteOpenHelper", "start - setAlog");

        boolean ret = false;
        // Writes need a handle from openDatabase(false); a handle from openDatabase(true) that is
        // read-only is rejected here.
        if ((mSQLiteDatabase == null) || (mSQLiteDatabase.isOpen() == false)
                || (mSQLiteDatabase.isReadOnly() == true)) {
            Logger.logDebug("AlogIDSQLiteOpenHelper", "setAlogID mSQLiteDatabase err");
        } else {
            ContentValues values = new ContentValues();
            // Checking first and then choosing update or insert keeps a repeated ID from hitting
            // the primary key constraint on insert.
            if (isAlogExisting(alogid, table)) {
                Logger.logDebug("AlogIDSQLiteOpenHelper", "setAlog update db");
                values.put("alogdata", alogData);
                // The update's row count is not checked, so reaching this branch counts as
                // success.
                mSQLiteDatabase.update(table, values, "alogid = ?", new String[] {alogid});
            } else {
                Logger.logDebug("AlogIDSQLiteOpenHelper", "setAlog insert db");
                values.put("alogid", alogid);
                values.put("alogdata", alogData);
                // insert returns -1 on failure, which is caught by the negative check that
                // follows.
                long count = mSQLiteDatabase.insert(table, null, values);
                if (count < 0) {
                    Logger.logDebug("AlogIDSQLiteOpenHelper", "setAlog insert db error");
                    return ret;
                }
            }

            ret = true;
            Logger.logDebug("AlogIDSQLiteOpenHelper", "end - setAlog");
        }

        return ret;
    }

    /**
     * ALOGのログをDBから削除
     *
     * @param alogidList ALOGログID情報。
     * @param table テーブル名
     * @return 成功(true)、失敗(false)
     */
    public boolean deleteAlogs(List<String> alogidList, String table) {
        boolean ret = false;

        Logger.logDebug("AlogIDSQLiteOpenHelper", "start - deleteAlog");

        // Unlike deleteAlogById, this method also rejects a null list and a null or empty table
        // here.
        if ((mSQLiteDatabase == null) || (mSQLiteDatabase.isOpen() == false)
                || (alogidList == null) || (table == null) || (table.equals(""))) {
            Logger.logDebug("AlogIDSQLiteOpenHelper", "deleteAlog mSQLiteDatabase == null");
        } else {
            StringBuilder alogIds = new StringBuilder();
            for (int i = 0; i < alogidList.size(); i++) {
                String alogid = alogidList.get(i);
                // Builds a quoted IN list. For example, the list a and b'c becomes 'a','b''c'.
                // String.valueOf turns a null element into the text null, quoted as 'null'.
                alogIds.append("'");
                // SQL文字列リテラル内の単一引用符をエスケープ
                alogIds.append(String.valueOf(alogid).replace("'", "''"));
                alogIds.append("'");
                // The comma is added only between items, so the list has no trailing comma.
                if (i < (alogidList.size() - 1)) {
                    alogIds.append(",");
                }
            }

            Logger.logDebug("AlogIDSQLiteOpenHelper", "deleteAlog in:" + alogIds);
            // An empty list leaves the string empty, so executeDelete returns without running
            // anything, while ret below still becomes true.
            executeDelete(alogIds.toString(), table);

            Logger.logDebug("AlogIDSQLiteOpenHelper", "end - deleteAlog");
            ret = true;
        }
        return ret;
    }

    /**
     * ALOGのログをDBから削除。
     *
     * @param alogid Alog情報。
     * @param table テーブル名
     * @return 成功(true)、失敗(false)
     */
    public boolean deleteAlogById(String alogid, String table) {
        boolean ret = false;

        Logger.logDebug("AlogIDSQLiteOpenHelper", "start - deleteAlogID");

        // The table is not checked here; executeDelete skips a null or empty table silently, and
        // this method still returns true.
        if ((mSQLiteDatabase == null) || (mSQLiteDatabase.isOpen() == false)) {
            Logger.logDebug("AlogIDSQLiteOpenHelper", "deleteAlogID mSQLiteDatabase == null");
        } else {
            StringBuilder builder = new StringBuilder();
            builder.append("'");
            // SQL文字列リテラル内の単一引用符をエスケープ
            builder.append(String.valueOf(alogid).replace("'", "''"));
            builder.append("'");

            Logger.logDebug("AlogIDSQLiteOpenHelper", "deleteAlog in:" + builder);
            executeDelete(builder.toString(), table);

            Logger.logDebug("AlogIDSQLiteOpenHelper", "end - deleteAlogID");
            ret = true;
        }
        return ret;
    }

    /**
     * データベースクローズ
     */
    public void closeDatabase() {
        Logger.logDebug("AlogIDSQLiteOpenHelper", "start - closeDataBase");
        // Clearing the field makes every other method see a closed state until openDatabase is
        // called again.
        if (mSQLiteDatabase != null) {
            mSQLiteDatabase.close();
            mSQLiteDatabase = null;
        }

        Logger.logDebug("AlogIDSQLiteOpenHelper", "end - closeDataBase");
    }

    /**
     * データベースオープン
     *
     * @param isRead リードオプション
     * @return 成功（true）、失敗（false）
     */
    public boolean openDatabase(boolean isRead) {
        Logger.logDebug("AlogIDSQLiteOpenHelper", "start - openDataBase");
        if (isRead) {
            Logger.logDebug("AlogIDSQLiteOpenHelper", "openDataBase getReadableDatabase");
            // Both getReadableDatabase and getWritableDatabase create alog.db and run onCreate on
            // first use.
            mSQLiteDatabase = super.getReadableDatabase();
        } else {
            Logger.logDebug("AlogIDSQLiteOpenHelper", "openDataBase getWritableDatabase");
            mSQLiteDatabase = super.getWritableDatabase();
        }

        if (mSQLiteDatabase == null) {
            Logger.logDebug("AlogIDSQLiteOpenHelper", "mSQLiteDatabase get err");
            Logger.logDebug("AlogIDSQLiteOpenHelper", "end1 - openDataBase");
            return false;
        }

        Logger.logDebug("AlogIDSQLiteOpenHelper", "end - openDataBase");
        return true;
    }

    /**
     * ALOGのログIDがDBに保存済みかを判定。
     *
     * @param alogid ALOGログID。
     * @param table テーブル名
     * @return 存在する(true) 、存在しない(false)
     */
    public boolean isAlogExisting(String alogid, String table) {
        Logger.logDebug("AlogIDSQLiteOpenHelper", "start - isExist");

        boolean ret = false;
        if ((mSQLiteDatabase == null) || (mSQLiteDatabase.isOpen() == false)) {
            Logger.logDebug("AlogIDSQLiteOpenHelper", "isExist mSQLiteDatabase == null");
        } else {
            // The ID is bound through the ? placeholder, so it needs no quoting here.
            Cursor cursor = mSQLiteDatabase.query(
                    table,
                    new String[] { "alogid" },
                    "alogid = ?",
                    new String[] { alogid },
                    null,
                    null,
                    null);
            if (cursor == null) {
                Logger.logDebug("AlogIDSQLiteOpenHelper", "isExist query Cursor == null");
            } else {
                // Because alogid is the primary key, the count is either 0 or 1.
                int count = cursor.getCount();
                Logger.logDebug("AlogIDSQLiteOpenHelper", "isExist count:" + count);
                cursor.close();
                if (count > 0) {
                    ret = true;
                } else {
                    ret = false;
                }
                Logger.logDebug("AlogIDSQLiteOpenHelper", "end - isExist ret:" + ret);
            }
        }
        return ret;
    }

    /**
     * DBに登録されたログを取得。ログIDリストがnullの場合は全件。
     *
     * @param alogidList ログIDリスト
     * @param table テーブル名
     * @return Cursor カーソル
     */
    public Cursor queryAlogs(List<String> alogidList, String table) {
        Logger.logDebug("AlogIDSQLiteOpenHelper", "start - getAlogCursor");

        Cursor cursor = null;

        if ((mSQLiteDatabase != null) && (mSQLiteDatabase.isOpen() == true)) {
            if (alogidList != null) {
                StringBuilder alogIds = new StringBuilder();
                for (int i = 0; i < alogidList.size(); i++) {
                    String alogid = alogidList.get(i);
                    alogIds.append("'");
                    // SQL文字列リテラル内の単一引用符をエスケープ
                    alogIds.append(String.valueOf(alogid).replace("'", "''"));
                    alogIds.append("'");
                    if (i < (alogidList.size() - 1)) {
                        alogIds.append(",");
                    }
                }

                // For the table alogtable and the IDs a and b, this gives SELECT * FROM alogtable
                // WHERE alogid IN ('a','b').
                String statement = "SELECT * FROM " + table + " WHERE "
                        + "alogid" + " IN " + "("
                        + alogIds.toString() + ")";
                cursor = mSQLiteDatabase.rawQuery(statement, null);
            } else {
                // The column order, alogid then alogdata, matters: getAlogIdList reads the ID from
                // column 0.
                cursor = mSQLiteDatabase.query(
                        table,
                        new String[] { "alogid",
                                "alogdata" },
                        null,
                        null,
                        null,
                        null,
                        null);
            }
            Logger.logDebug("AlogIDSQLiteOpenHelper", "end - getAlogCursor");
        } else {
            Logger.logDebug("AlogIDSQLiteOpenHelper", "getAlogCursor mSQLiteDatabase == null");
        }

        return cursor;
    }

    /**
     * DBテーブルに最も古いALog情報を削除
     *
     * @param table テーブル名
     * @return 成功（TRUE）、失敗（FALSE）
     */
    public boolean deleteOldestAlog(String table) {
        Logger.logDebug("AlogIDSQLiteOpenHelper", "start - deleteMostOldAlog table = " + table);

        boolean ret = false;

        if ((mSQLiteDatabase != null) && (mSQLiteDatabase.isOpen() == true)) {
            // MIN over text compares strings and always yields exactly one row; on an empty table
            // that row holds null.
            String statement = "SELECT MIN(" + "alogid" + ") FROM " + table;

            Logger.logDebug("AlogIDSQLiteOpenHelper", "deleteMostOldAlog statement:" + statement);

            Cursor cursor = mSQLiteDatabase.rawQuery(statement, null);
            if ((cursor != null) && (cursor.getCount() > 0)) {
                cursor.moveToFirst();
                // Runs while the cursor is still open; both use the same handle. An empty table
                // gives one row holding null, so there is nothing to delete.
                ret = !cursor.isNull(0) && deleteAlogById(cursor.getString(0), table);
            }
            cursor.close();

            Logger.logDebug("AlogIDSQLiteOpenHelper", "end - deleteMostOldAlog");
        } else {
            Logger.logDebug("AlogIDSQLiteOpenHelper", "deleteMostOldAlog mSQLiteDatabase == null");
        }

        return ret;
    }

    /**
     * SQLite DELETE文を実行
     *
     * @param alogIds ログID（引用符付き、カンマ区切り）
     * @param table テーブル名
     */
    private void executeDelete(String alogIds, String table) {
        Logger.logDebug("AlogIDSQLiteOpenHelper", "start - deleteExecute in:" + alogIds);

        // Empty IDs or an empty table name return here, so no SQL runs for an empty list.
        if ((alogIds == null) || (alogIds.equals("")) || (table == null) || (table.equals(""))) {
            return;
        }

        // With the table alogtable and the text 'x','y', this gives DELETE FROM alogtable WHERE
        // alogid IN ('x','y').
        String statement = "DELETE FROM " + table + " WHERE "
                + "alogid"
                + " IN " + "(" + alogIds + ")";

        Logger.logDebug("AlogIDSQLiteOpenHelper", "deleteAlogID statement:" + statement);
        mSQLiteDatabase.execSQL(statement);
        Logger.logDebug("AlogIDSQLiteOpenHelper", "end - deleteExecute");
    }
}
