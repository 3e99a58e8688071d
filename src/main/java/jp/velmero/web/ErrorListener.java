/*
 * Logs a failed request and dismisses the dialog when the context is an Activity; the
 * ResultCallback is never invoked, so callers hear nothing about the error.
 */
package jp.velmero.web;

import android.app.Activity;
import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import jp.velmero.util.Logger;

final class ErrorListener implements Response.ErrorListener {

    final Context context;
    final LoadingDialog dialog;

    ErrorListener(Context context, LoadingDialog dialog) {
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger.info("onErrorResponse: " + error.toString());
        Logger.info("onErrorResponse: " + error.getMessage());
        // postJson never shows the dialog for non-Activity contexts.
        if (context instanceof Activity && dialog != null) {
            dialog.dismiss();
        }
    }
}
