/*
 * Buffered Puree output that sends each batch of buffered logs to the server's WebView log
 * endpoint in one POST, then reports success or failure to Puree through WebViewLogCallback
 * according to the server's result flag.
 */
package jp.velmero.log;

import java.util.HashMap;
import java.util.Map;

import jp.velmero.VelmeRoApplication;
import jp.velmero.web.ApiClient;
import jp.velmero.web.Urls;
import jp.velmero.util.Logger;

import org.json.JSONArray;

public class WebViewLogUploader extends com.cookpad.puree.outputs.PureeBufferedOutput {

    @Override
    public com.cookpad.puree.outputs.OutputConfiguration configure(com.cookpad.puree.outputs.OutputConfiguration entry) {
        return entry;
    }

    @Override
    public void emit(JSONArray logArray, com.cookpad.puree.async.AsyncResult callback) {
        Logger.info(logArray.toString());
        Map<String, String> params = new HashMap<String, String>();
        params.put("logs", logArray.toString());
        // If the request itself fails, Puree's AsyncResult is never told.
        ApiClient.postJson(Urls.getWebViewLogUrl(), new WebViewLogCallback(this, callback),
                params, VelmeRoApplication.getInstance());
    }

    @Override
    public String type() {
        return "webview";
    }
}
