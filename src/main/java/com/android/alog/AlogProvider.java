/*
 * Serves read-only queries keyed by the URI's last path segment and answers them from
 * UtilSharedPreferences, while every write method and getType throw UnsupportedOperationException.
 * A segment equal to UtilSharedPreferences.agreementOnKey yields a one-row key/value cursor
 * holding 1 when the service-enable preference is on and 0 otherwise. "all_preferences" only
 * writes a preference dump to the debug log, when Config.dumpPreferences is set, and returns null.
 * Any other segment returns an empty cursor.
 */
package com.android.alog;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.text.DateFormat;
import java.util.Map;

/** content provider */
public class AlogProvider extends ContentProvider {

    /**
     * Deletion is not supported, so callers get UnsupportedOperationException instead of a row
     * count.
     */
    @Override
    public int delete(final Uri uri, final String selection, final String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getType(final Uri uri) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Uri insert(final Uri uri, final ContentValues values) {
        throw new UnsupportedOperationException();
    }

    /**
     * Nothing is set up here because every query reads preferences through getContext() on demand,
     * so creation always reports success.
     */
    @Override
    public boolean onCreate() {
        return true;
    }

    /** query */
    @Override
    public Cursor query(final Uri uri, final String[] projection, final String selection,
            final String[] selectionArgs, final String sortOrder) {
        Logger.logDebug("AlogProvider", "start - " + "query(Uri,String[],String,String[],String)");
        MatrixCursor cursor = null;
        // A null URI or a null segment list gives a null cursor, not an empty one.
        if ((uri == null) || (uri.getPathSegments() == null)) {
            Logger.logDebug("AlogProvider", "end no match - "
                    + "query(Uri,String[],String," + "String[],String)");
            return null;
        }
        Logger.logDebug("AlogProvider", "uri = " + uri.toString());
        // Rows use a key column and a value column; if no branch adds a row, the caller gets a
        // cursor with zero rows.
        cursor = new MatrixCursor(new String[]{"key", "value"});
        if (UtilSharedPreferences.agreementOnKey.equals(uri.getLastPathSegment())) {
            Logger.logDebug("AlogProvider", "get agrement_on");
            int value = 0;
            if (UtilSharedPreferences.getServiceEnableOnPref(getContext())) {
                value = 1;
            }
            cursor.addRow(new Object[] {UtilSharedPreferences.agreementOnKey, value});
        }else if ("all_preferences".equals(uri.getLastPathSegment())) {
            if (Config.dumpPreferences) {
                Map<String, ?> map;
                Logger.logDebug("AlogProvider", "get all preferences");
                Logger.logDebug("AlogProvider", "\u25a0preference name = alog_agreement");
                boolean agreementOn = UtilSharedPreferences.getServiceEnableOnPref(getContext());
                Logger.logDebug("AlogProvider", UtilSharedPreferences.agreementOnKey + ":" + agreementOn);
                map = UtilSharedPreferences.getAllPreferences(getContext());
                // An empty map skips the section header as well as the entries.
                if (map.size() != 0) {
                    Logger.logDebug("AlogProvider", "\u25a0preference name = alog");
                    for (Map.Entry<String, ?> entry : map.entrySet()) {
                        String prefKeyValue = entry.getKey() + ":" + entry.getValue();
                        // DateFormat.format(Object) accepts a Date or a Number read as epoch
                        // milliseconds, so any key ending in "time" must hold one of those or an
                        // IllegalArgumentException escapes the query.
                        if (entry.getKey().endsWith("time") && entry.getValue() != null) {
                            /** date format */
                            DateFormat dateFormat = DateFormat.getDateTimeInstance();
                            String valueString = new String(dateFormat.format(entry.getValue()));
                            prefKeyValue += "(" + valueString + ")\n";
                        }
                        Logger.logDebug("AlogProvider", prefKeyValue);
                    }
                }
            }
            // The dump goes only to the log, so this branch closes the cursor and hands back null
            // even when nothing was dumped.
            cursor.close();
            cursor = null;
        }
        Logger.logDebug("AlogProvider", "end match - " + "query(Uri,String[],String,String[],String)");
        return cursor;
    }

    @Override
    public int update(final Uri uri, final ContentValues values, final String selection,
            final String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
