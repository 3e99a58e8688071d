/*
 * Unpacks a JSON reply into result, error and data for a ResultCallback, then always dismisses the
 * dialog, which postBytes shows unconditionally.
 */
package jp.velmero.web;

import com.android.volley.Response;

import jp.velmero.util.Logger;
import jp.velmero.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class JsonListener implements Response.Listener<JSONObject> {

    final ResultCallback callback;
    final LoadingDialog dialog;

    JsonListener(ResultCallback callback, LoadingDialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onResponse(JSONObject response) {
        Logger.info("onResponse: " + response.toString());
        boolean result = false;
        String error = "";
        JSONObject data = null;
        try {
            // A missing "result" reads as false and a missing "error" as empty.
            result = response.optBoolean("result");
            error = response.optString("error", "");
            // Throws when "data" is absent or not an object, leaving data null but keeping result
            // and error.
            data = response.getJSONObject("data");
            Logger.info("onResponse result: " + result);
            Logger.info("onResponse error: " + StringUtils.decodeUnicodeEscapes(error));
            Logger.info("onResponse data: " + data.toString());
        } catch (JSONException e) {
            Logger.info("onResponse exception: " + e);
            // The exception message is used only when the server gave no error text.
            if (error.isEmpty()) {
                error = e.getLocalizedMessage();
            }
        }

        callback.onResult(data, result, error);
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
