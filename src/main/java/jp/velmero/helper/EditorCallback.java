package jp.velmero.helper;

import android.content.SharedPreferences;

import jp.velmero.web.ResultCallback;
import jp.velmero.util.Logger;

import org.json.JSONObject;

/**
 * Holds the pending app-list edits and commits them only after a successful upload, so a failed
 * upload is retried on the next run.
 */
final class EditorCallback implements ResultCallback {
    final SharedPreferences.Editor editor;
    EditorCallback(SharedPreferences.Editor editor) {
        this.editor = editor;
    }
    @Override
    public void onResult(JSONObject data, boolean success, String message) {
        if (success) {
            editor.commit();
        }
        Logger.info(success + ":" + message);
    }
}
