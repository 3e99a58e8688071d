package jp.velmero.activity;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import jp.velmero.VelmeRoApplication;
import jp.velmero.web.ApiClient;
import jp.velmero.web.ResultCallback;
import jp.velmero.web.Urls;
import jp.velmero.util.Prefs;

import org.json.JSONObject;

/**
 * Login result. Success stores the user name and resumes startup. Failure shows the message and
 * closes the home screen.
 */
class UserInfoCallback implements ResultCallback {
    final HomeActivity home;

    UserInfoCallback(HomeActivity activity) {
        home = activity;
    }

    @Override
    public void onResult(JSONObject data, boolean success, String message) {
        if (success) {
            String user_name = data.optString("user_name");
            Prefs.setUserName(home.activity, user_name);
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(VelmeRoApplication.getInstance());

            // The referrer is cleared before the upload is sent, so it is reported at most once
            // even if the request fails.
            String referrer = Prefs.getReferrer(home.activity);
            if (referrer != null) {
                Prefs.setReferrer(home.activity, null);
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_name", user_name);
                params.put("referrer", referrer);
                ApiClient.postJson(Urls.getReferrerUrl(), new ReferrerCallback(this), params, home.activity);
            }
            // Called without waiting for the referrer upload to finish.
            home.continueStartup();
        } else {
            Toast.makeText(home.activity, message, Toast.LENGTH_SHORT).show();
            home.finish();
        }
    }
}
