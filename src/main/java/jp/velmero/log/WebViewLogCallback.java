package jp.velmero.log;

import jp.velmero.web.ResultCallback;

import org.json.JSONObject;

/**
 * Calls success() when the server's "result" is true and fail() otherwise. Neither runs when the
 * request itself fails.
 */
class WebViewLogCallback implements ResultCallback {

    final WebViewLogUploader uploader;
    final com.cookpad.puree.async.AsyncResult callback;

    WebViewLogCallback(WebViewLogUploader uploader, com.cookpad.puree.async.AsyncResult callback) {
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
