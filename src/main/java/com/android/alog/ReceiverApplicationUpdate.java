/*
 * After this app's package is replaced, asks ServiceStateManagement to run its
 * "application_update" action. This happens only when PermissionUtil.handleServiceState, the
 * enable preference and SystemUtil.checkStartService all pass, and a setting exists either as a
 * DataSetting file or as a config stored in UtilSharedPreferences. Other actions are ignored.
 */
package com.android.alog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ReceiverApplicationUpdate extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
        Logger.logDebug("ReceiverApplicationUpdate", "start - onReceive(Context, Intent)");
        if (intent == null) {
            Logger.logDebug("ReceiverApplicationUpdate", "end1 - onReceive(Context, Intent)");
            return;
        }
        boolean apiCheck = PermissionUtil.handleServiceState(context, true);
        if (!apiCheck) {
            Logger.logDebug("ReceiverApplicationUpdate", "end - API level NG - onReceive(Context, Intent)");
            return;
        }
        if (UtilSharedPreferences.getServiceEnableOnPref(context) && SystemUtil.checkStartService(context)) {
            String action = intent.getAction();
            Logger.logDebug("ReceiverApplicationUpdate", "action=" + action);
            // ACTION_MY_PACKAGE_REPLACED is delivered only to the package that was replaced, so
            // this reacts to this app's own update.
            if (Intent.ACTION_MY_PACKAGE_REPLACED.equals(action)) {
                // Either source of settings is enough; with neither, the update is ignored and no
                // service is started.
                boolean serviceState = (DataSetting.checkAlogSettingExists(context)
                        || UtilSharedPreferences.getAlogConfig(context) != null);
                if (serviceState) {
                    Intent startIntent = new Intent(context, ServiceStateManagement.class);
                    startIntent.setAction("com.android.alog.application_update");
                    context.startService(startIntent);
                    Logger.logDebug("ReceiverApplicationUpdate", "start service - application update");
                }
            }
        }
        Logger.logDebug("ReceiverApplicationUpdate", "end - onReceive(Context, Intent)");
    }
}
