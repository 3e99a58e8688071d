/*
 * Receives whether every requested runtime permission was granted.
 */
package jp.velmero.util;

public interface PermissionResultCallback {
    public void onResult(boolean isAllGranted);
}
