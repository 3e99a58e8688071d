package jp.velmero.activity;

import android.widget.Toast;

import jp.velmero.web.ResultCallback;
import jp.velmero.util.Logger;
import jp.velmero.util.Prefs;

import org.json.JSONObject;

class RegisterCallback implements ResultCallback {
    final HomeActivity home;
    RegisterCallback(HomeActivity activity) {
        home = activity;
    }
    @Override
    public void onResult(JSONObject data, boolean success, String message) {
        if (success) {
            Logger.info("data: " + data.optString("user_name"));
            Prefs.setUserName(home.activity, data.optString("user_name"));

        } else {
            Toast.makeText(home.activity, message, Toast.LENGTH_SHORT).show();
        }
        // Runs after both success and failure, so the GCM step happens even when no user name was
        // saved.
        home.startGcmUnregister();

    }
}
