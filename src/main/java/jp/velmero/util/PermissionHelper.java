package jp.velmero.util;

import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import jp.velmero.activity.HomeActivity;

/**
 * Asks for runtime permissions and hands the outcome to one waiting callback.
 */
public class PermissionHelper {
    private static final int REQUEST_CODE = 1001;
    private static PermissionResultCallback pendingCallback;

    /**
     * permissions are the ones still missing, so none (empty or null) counts as all granted at
     * once.
     */
    public static void requestPermissions(HomeActivity activity, String[] permissions,
                                          PermissionResultCallback callback) {
        if (permissions == null || permissions.length == 0) {
            callback.onResult(true);
            return;
        }
        pendingCallback = callback;
        ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || pendingCallback == null) {
            return;
        }
        boolean isAllGranted = grantResults.length > 0;
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                isAllGranted = false;
            }
        }
        PermissionResultCallback callback = pendingCallback;
        pendingCallback = null;
        callback.onResult(isAllGranted);
    }
}
