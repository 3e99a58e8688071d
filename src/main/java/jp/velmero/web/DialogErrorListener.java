/*
 * On a failed request, only dismisses the loading dialog; no ResultCallback is told, so callers
 * hear nothing of the failure.
 */
package jp.velmero.web;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class DialogErrorListener implements Response.ErrorListener {

    final LoadingDialog dialog;

    DialogErrorListener(LoadingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
