package jp.velmero.log;

import jp.velmero.web.ResultCallback;

import org.json.JSONObject;

/**
 * Calls b() when the server's "result" is true and c() otherwise. Neither runs when the request
 * itself fails.
 */
class WebViewLogCallback implements ResultCallback {

    final WebViewLogUploader uploader;
    final com.cookpad.a.a.c callback;

    WebViewLogCallback(WebViewLogUploader uploader, com.cookpad.a.a.c callback) {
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
