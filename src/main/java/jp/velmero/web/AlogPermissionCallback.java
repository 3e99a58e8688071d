/*
 * Receives the outcome of the permission request started by the alog_config command. It turns Alog
 * logging on only when every requested permission was granted; a denial just logs and leaves
 * logging as it was.
 */
package jp.velmero.web;

import jp.velmero.VelmeRoApplication;
import jp.velmero.util.Logger;
import jp.velmero.util.PermissionResultCallback;

class AlogPermissionCallback implements PermissionResultCallback {
    final GameWebChromeClient chromeClient;

    AlogPermissionCallback(GameWebChromeClient chromeClient) {
        this.chromeClient = chromeClient;
    }

    @Override
    public void onResult(boolean isAllGranted) {
        if (isAllGranted) {
            Logger.info("onJsAlertCommandAlogConfig permission granted");
            VelmeRoApplication.enableAlog();
        } else {
            Logger.info("onJsAlertCommandAlogConfig permission not granted");
        }
    }
}
