/*
 * Buffered Puree output that sends each batch of buffered logs to the server's app launch endpoint
 * in one POST, then reports success or failure back to Puree through AppLaunchLogCallback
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

public class AppLaunchLogUploader extends com.cookpad.puree.outputs.PureeBufferedOutput {

    @Override
    public com.cookpad.puree.outputs.OutputConfiguration configure(com.cookpad.puree.outputs.OutputConfiguration entry) {
        // Returns the configuration unchanged, so the library's buffering defaults apply.
        return entry;
    }

    @Override
    public void emit(JSONArray logArray, com.cookpad.puree.async.AsyncResult callback) {
        Logger.info(logArray.toString());
        Map<String, String> params = new HashMap<String, String>();
        // The whole batch travels as JSON text in a single "logs" form field.
        params.put("logs", logArray.toString());
        ApiClient.postJson(Urls.getAppLaunchLogUrl(), new AppLaunchLogCallback(this, callback),
                params, VelmeRoApplication.getInstance());
    }

    @Override
    public String type() {
        return "app_launch";
    }
}
