/*
 * Sends POST requests through the application's Volley queue and ties a loading dialog to their
 * lifetime. postJson shows the dialog and the offline toast only for an Activity context, while
 * postBytes always needs an Activity; both hand the server's JSON reply to a listener that unpacks
 * it into a ResultCallback, and on a request error only the dialog is dismissed.
 */
package jp.velmero.web;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.android.volley.Request;

import java.util.Map;

import jp.velmero.VelmeRoApplication;
import jp.velmero.R;

public class ApiClient {

    public static void postJson(String url, ResultCallback callback, Map<String, String> params, Context context) {
        // With a non-Activity context, such as the application instance the log uploaders pass,
        // the request is queued even when offline.
        if (!isNetworkAvailable(context) && context instanceof Activity) {
            Toast.makeText(context, context.getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            return;
        }

        LoadingDialog dialog = new LoadingDialog();
        // ContextJsonListener and ErrorListener dismiss only when the context is an Activity,
        // mirroring this check.
        if (context instanceof Activity) {
            dialog.show((Activity) context);
        }
        ApiJsonRequest apiJsonRequest = new ApiJsonRequest(Request.Method.POST, url, params,
                new ContextJsonListener(callback, context, dialog), new ErrorListener(context, dialog));
        VelmeRoApplication.getInstance().addToRequestQueue(apiJsonRequest);
    }

    public static void postBytes(String url, ResultCallback callback, byte[] bytes, Activity activity) {
        if (!isNetworkAvailable(activity)) {
            Toast.makeText(activity, activity.getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            return;
        }

        LoadingDialog dialog = new LoadingDialog();
        dialog.show(activity);

        ImageUploadRequest imageUploadRequest = new ImageUploadRequest(Request.Method.POST,
                url, bytes, new JsonListener(callback, dialog), new DialogErrorListener(dialog));
        VelmeRoApplication application = (VelmeRoApplication) activity.getApplication();
        application.addToRequestQueue(imageUploadRequest);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network counts as unavailable.
        return networkInfo != null && networkInfo.isConnected();
    }
}
