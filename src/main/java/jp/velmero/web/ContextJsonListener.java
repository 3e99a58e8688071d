/*
 * Unpacks a JSON reply into result, error and data for a ResultCallback, then dismisses the
 * loading dialog when the context is an Activity.
 */
package jp.velmero.web;

import android.app.Activity;
import android.content.Context;

import com.android.volley.Response;

import jp.velmero.util.Logger;
import jp.velmero.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class ContextJsonListener implements Response.Listener<JSONObject> {

    final ResultCallback callback;
    final Context context;
    final LoadingDialog dialog;

    ContextJsonListener(ResultCallback callback, Context context, LoadingDialog dialog) {
        this.callback = callback;
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public void onResponse(JSONObject response) {
        Logger.info("onResponse: " + response.toString());
        boolean result = false;
        String error = "";
        JSONObject data = null;
        try {
            // A missing "result" reads as false, and a missing "error" as empty.
            result = response.optBoolean("result");
            error = response.optString("error", "");
            // Throws if "data" is absent or not an object; result and error read above are kept,
            // and data stays null.
            data = response.getJSONObject("data");
            Logger.info("onResponse result: " + result);
            Logger.info("onResponse error: " + StringUtils.decodeUnicodeEscapes(error));
            Logger.info("onResponse data: " + data.toString());
        } catch (JSONException e) {
            Logger.info("onResponse exception: " + e);
            // A server-supplied error wins over the parse message.
            if (error.isEmpty()) {
                error = e.getLocalizedMessage();
            }
        }

        // The callback runs before the dialog is dismissed.
        callback.onResult(data, result, error);
        if (context instanceof Activity && dialog != null) {
            dialog.dismiss();
        }
    }
}
