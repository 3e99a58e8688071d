/*
 * Handles the server's reply to the push_id post made by GcmRegisterTask. On success it compares
 * the returned user_name with the stored one and stores the server's value when they differ. On
 * failure it clears the registered flag, so registration counts as not done.
 */
package jp.velmero.web;

import org.json.JSONObject;

import jp.velmero.util.Logger;
import jp.velmero.util.Prefs;

class PushUpdateCallback implements ResultCallback {
    final GcmRegisterTask task;
    PushUpdateCallback(GcmRegisterTask task) {
        this.task = task;
    }
    @Override
    public void onResult(JSONObject result, boolean isOk, String error) {
        if (isOk && result != null) {
            Logger.info("push: " + result.toString());
            // optString gives "" for a missing key, so a reply without user_name counts as a
            // mismatch unless the stored name is "" too.
            if (Prefs.getUserName(task.activity).equals(result.optString("user_name"))) {
                Logger.info("push update success: ");
            } else {
                Logger.info("push username mismatch: " + result.toString());
                Prefs.setUserName(task.activity, result.optString("user_name"));
            }
        } else {
            Logger.info("push error: " + error);
            Prefs.setGcmRegistered(task.activity, false);
        }
    }
}
