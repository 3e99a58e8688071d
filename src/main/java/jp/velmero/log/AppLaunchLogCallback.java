package jp.velmero.log;

import jp.velmero.web.ResultCallback;

import org.json.JSONObject;

/**
 * Calls b() only for a true "result" and c() for false or a missing flag. Neither is called if the
 * request fails.
 */
class AppLaunchLogCallback implements ResultCallback {

    final AppLaunchLogUploader uploader;
    final com.cookpad.a.a.c callback;

    AppLaunchLogCallback(AppLaunchLogUploader uploader, com.cookpad.a.a.c callback) {
        this.uploader = uploader;
        this.callback = callback;
    }

    @Override
    public void onResult(JSONObject data, boolean result, String error) {
        if (result) {
            this.callback.b();
        } else {
            this.callback.c();
        }
    }
}
