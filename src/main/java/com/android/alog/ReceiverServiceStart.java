/*
 * Starts ServiceStateManagement with the "service_start" action in response to system events. It
 * first applies the null-intent, PermissionUtil.handleServiceState and enable-preference guards,
 * and acts only when a DataSetting file or stored config exists. It then handles airplane mode
 * turning off, boot (including the quick-boot action), SIM state changes and its own
 * "com.android.alog.restart" alarm, each gated by SystemUtil.checkStartService. A boot that fails
 * that check schedules the restart alarm five minutes ahead; the restart path itself sets no
 * further alarm.
 */
package com.android.alog;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

/** postpone the startup */
public class ReceiverServiceStart extends BroadcastReceiver {

    /** send service start broadcast */
    private void sendServiceStartBroadcast(final Context context) {
        Logger.logDebug("ReceiverServiceStart", "start - " + "sendServiceStartBroadcast(Context)");
        // Starts the service directly with startService, and no broadcast is sent.
        Intent startIntent = new Intent(context, ServiceStateManagement.class);
        startIntent.setAction("com.android.alog.service_start");
        context.startService(startIntent);
        Logger.logDebug("ReceiverServiceStart", "end - sendServiceStartBroadcast(Context)");
    }

    /** set service restart alarm */
    private void sendServiceRestartBroadcast(final Context context) {
        Logger.logDebug("ReceiverServiceStart", "start - sendServiceRestartBroadcast(Context)");
        /** five minutes later */
        long setTime = Calendar.getInstance().getTimeInMillis() + 300000L;
        Intent intent = new Intent(context, ReceiverServiceStart.class);
        intent.setAction("com.android.alog.restart");
        SystemUtil.setAlarm(context, AlarmManager.RTC, setTime,
                PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
        Logger.logDebug("ReceiverServiceStart", "set alarm: action=" + intent.getAction()
                + " time=" + SystemUtil.formatDateTimeMillis(setTime));
        Logger.logDebug("ReceiverServiceStart", "end - sendServiceRestartBroadcast(Context)");
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        Logger.logDebug("ReceiverServiceStart", "start - onReceive(Context, Intent)");
        if (intent == null) {
            Logger.logDebug("ReceiverServiceStart", "end1 - onReceive(Context, Intent)");
            return;
        }
        String action = intent.getAction();
        boolean isEnable = PermissionUtil.handleServiceState(context, true);
        if (!isEnable) {
            Logger.logDebug("ReceiverServiceStart", "end - API level NG - onReceive(Context, Intent)");
            return;
        }
        if (!UtilSharedPreferences.getServiceEnableOnPref(context)) {
            Logger.logDebug("ReceiverServiceStart", "end2 - " + "enable off - onReceive(Context, Intent)");
            return;
        }
        // Without a setting file or a stored config, no event starts the service, though the
        // action is still logged below.
        boolean hasSettingFile = (DataSetting.checkAlogSettingExists(context)
                || UtilSharedPreferences.getAlogConfig(context) != null);
        if (hasSettingFile) {
            if ("android.intent.action.AIRPLANE_MODE".equals(action)) {
                // "state" is true when airplane mode was switched on; a missing extra counts as
                // off, so the service may start.
                boolean airplaneModeOn = intent.getBooleanExtra("state", false);
                if (SystemUtil.checkStartService(context) && !airplaneModeOn) {
                    sendServiceStartBroadcast(context);
                    Logger.logDebug("ReceiverServiceStart", "start service - airPlaneMode OFF");
                }
            } else if ("android.intent.action.BOOT_COMPLETED".equals(action)
                    || "com.htc.intent.action.QUICKBOOT_POWERON".equals(action)) {
                // Boot is the only event with a fallback: a failed check schedules a restart alarm
                // instead of giving up.
                if (SystemUtil.checkStartService(context)) {
                    sendServiceStartBroadcast(context);
                    Logger.logDebug("ReceiverServiceStart", "start service - boot complete");
                } else {
                    sendServiceRestartBroadcast(context);
                    Logger.logDebug("ReceiverServiceStart",
                            "restart broadcast - boot complete");
                }
            } else if ("android.intent.action.SIM_STATE_CHANGED".equals(action)) {
                // A SIM change that fails the check is dropped without retry.
                if (SystemUtil.checkStartService(context)) {
                    sendServiceStartBroadcast(context);
                    Logger.logDebug("ReceiverServiceStart", "start service - sim state change");
                }
            } else if ("com.android.alog.restart".equals(action)) {
                // A restart alarm that still fails the check is dropped, and no further alarm is
                // set here.
                if (SystemUtil.checkStartService(context)) {
                    sendServiceStartBroadcast(context);
                    Logger.logDebug("ReceiverServiceStart", "start service - restart");
                }
            }
        }
        Logger.logDebug("ReceiverServiceStart", "action=" + action);
        Logger.logDebug("ReceiverServiceStart", "end - onReceive(Context, Intent)");
    }
}
