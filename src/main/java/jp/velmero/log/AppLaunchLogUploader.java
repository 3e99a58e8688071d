package jp.velmero.log;

import java.util.HashMap;
import java.util.Map;

import jp.velmero.VelmeRoApplication;
import jp.velmero.web.ApiClient;
import jp.velmero.web.Urls;
import jp.velmero.util.Logger;

import org.json.JSONArray;

/**
 * Same as WebViewLogUploader but for the app-launch URL. The application context means no dialog,
 * toast or network check.
 */
public class AppLaunchLogUploader extends com.cookpad.a.c.b {

    @Override
    public com.cookpad.a.c.a_2 a(com.cookpad.a.c.a_2 entry) {
        return entry;
    }

    @Override
    public void a(JSONArray logArray, com.cookpad.a.a.c callback) {
        Logger.info(logArray.toString());
        Map<String, String> params = new HashMap<String, String>();
        params.put("logs", logArray.toString());
        ApiClient.postJson(Urls.getAppLaunchLogUrl(), new AppLaunchLogCallback(this, callback),
                params, VelmeRoApplication.getInstance());
    }

    @Override
    public String c() {
        return "app_launch";
    }
}
