package jp.velmero.activity;

import jp.velmero.web.ResultCallback;

import org.json.JSONObject;

/**
 * Referrer uploads are sent once, and nothing here retries them.
 */
class ReferrerCallback implements ResultCallback {
    final UserInfoCallback callback;
    ReferrerCallback(UserInfoCallback callback) {
        this.callback = callback;
    }
    @Override
    public void onResult(JSONObject data, boolean success, String message) {
        // The result is ignored.
    }
}
