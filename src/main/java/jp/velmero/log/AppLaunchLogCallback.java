package jp.velmero.log;

import jp.velmero.web.ResultCallback;

import org.json.JSONObject;

/**
 * Calls success() only for a true "result" and fail() for false or a missing flag. Neither is
 * called if the request fails.
 */
class AppLaunchLogCallback implements ResultCallback {

    final AppLaunchLogUploader uploader;
    final com.cookpad.puree.async.AsyncResult callback;

    AppLaunchLogCallback(AppLaunchLogUploader uploader, com.cookpad.puree.async.AsyncResult callback) {
        this.uploader = uploader;
        this.callback = callback;
    }

    @Override
    public void onResult(JSONObject data, boolean result, String error) {
        if (result) {
            this.callback.success();
        } else {
            this.callback.fail();
        }
    }
}
