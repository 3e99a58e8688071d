/*
 * Unregisters from Google Cloud Messaging on a background thread and, when that finishes, starts a
 * new GcmRegisterTask, so the pair yields a fresh registration. The registered flag is cleared
 * only when unregister succeeds. A failure is logged, and registration still runs afterwards.
 */
package jp.velmero.web;

import android.app.Activity;
import android.os.AsyncTask;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

import jp.velmero.util.Logger;
import jp.velmero.util.Prefs;

public class GcmUnregisterTask extends AsyncTask<Void, Void, Void> {
    private GoogleCloudMessaging gcm;
    private Activity activity;

    public GcmUnregisterTask(GoogleCloudMessaging gcm, Activity activity) {
        this.gcm = gcm;
        this.activity = activity;
    }

    protected Void unregister(Void... params) {
        try {
            gcm.unregister();
            Prefs.setGcmRegistered(activity, false);
        } catch (IOException ex) {
            Logger.info("GCM Unregister Error : " + ex.getMessage());
        }

        // AsyncTask needs a value for the Void result, and onPostExecute does not use it.
        return null;
    }

    protected void onUnregistered(Void registerId) {
        Logger.info("onPostExecute Unregister");

        // 再度GCMの登録をする
        Logger.info("register start");
        // Started from onPostExecute, on the main thread, where AsyncTask.execute must be called.
        new GcmRegisterTask(gcm, activity).execute();
    }

    @Override
    protected Void doInBackground(Void... params) {
        return unregister(params);
    }

    @Override
    protected void onPostExecute(Void registerId) {
        onUnregistered(registerId);
    }
}
