/*
 * Registers the device with Google Cloud Messaging on a background thread and records success, or
 * the failure message, in Prefs. Then, on the main thread, it stores the registration ID and posts
 * it to the push endpoint as "push_id". An empty ID marks a failed registration and ends the flow
 * before anything is stored or sent. PushUpdateCallback handles the server's reply and uses this
 * task's activity.
 */
package jp.velmero.web;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;
import java.util.HashMap;

import jp.velmero.util.Config;
import jp.velmero.util.Logger;
import jp.velmero.util.Prefs;

public class GcmRegisterTask extends AsyncTask<Void, Void, String> {
    /**
     * Package-visible, so PushUpdateCallback can use it as the Prefs context.
     */
    Activity activity;
    private GoogleCloudMessaging gcm;

    public GcmRegisterTask(GoogleCloudMessaging gcm, Activity activity) {
        this.gcm = gcm;
        this.activity = activity;
    }

    protected String register(Void... params) {
        // An empty string stands for failure, and onRegistered checks for it.
        String regId = "";
        try {
            regId = gcm.register(Config.senderId);
            // The flag is set before the ID reaches the server; PushUpdateCallback clears it if
            // that post fails.
            Prefs.setGcmRegistered(activity, true);
        } catch (IOException ex) {
            Logger.info("GCM Error : " + ex.getMessage());

            Prefs.setGcmRegistered(activity, false);
            Prefs.setGcmError(activity, ex.getMessage());
        }

        return regId;
    }

    // GCMのregId, Push用のregId
    protected void onRegistered(String regId) {
        Logger.info("onPostExecute regId: " + regId);
        if (TextUtils.isEmpty(regId)) {
            // register failed: its error is stored and the registered flag is off, so the next start
            // registers again.
            return;
        }

        // GCMのregIdは端末のSharedPrefsに入れておく
        Prefs.setGcmRegisterId(activity, regId);

        // サーバーにPush用regIdを送信
        sendPushId(regId);
    }

    // PushIdの送信
    private void sendPushId(String pushId) {
        HashMap<String,String> params = new HashMap<String,String>();
        params.put("push_id", pushId);

        Logger.info("push.json start");
        ApiClient.postJson(Urls.getPushUrl(),
                new PushUpdateCallback(this),
                params, activity);
    }

    @Override
    protected String doInBackground(Void... params) {
        // Runs off the main thread, because gcm.register blocks on the network.
        return register(params);
    }

    @Override
    protected void onPostExecute(String registerId) {
        // Runs on the main thread after doInBackground returns.
        onRegistered(registerId);
    }
}
