package jp.velmero.log;

import java.util.HashMap;
import java.util.Map;

import jp.velmero.VelmeRoApplication;
import jp.velmero.web.ApiClient;
import jp.velmero.web.Urls;
import jp.velmero.util.Logger;

import org.json.JSONArray;

/**
 * Sends the whole batch as one "logs" form value through the application context, so no dialog or
 * toast appears.
 */
public class WebViewLogUploader extends com.cookpad.a.c.b {

    @Override
    public com.cookpad.a.c.a_2 a(com.cookpad.a.c.a_2 entry) {
        return entry;
    }

    @Override
    public void a(JSONArray logArray, com.cookpad.a.a.c callback) {
        Logger.info(logArray.toString());
        Map<String, String> params = new HashMap<String, String>();
        params.put("logs", logArray.toString());
        // A non-Activity context skips the network check, so this is queued even when offline.
        ApiClient.postJson(Urls.getWebViewLogUrl(), new WebViewLogCallback(this, callback),
                params, VelmeRoApplication.getInstance());
    }

    @Override
    public String c() {
        return "webview";
    }
}
