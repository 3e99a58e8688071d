/*
 * Relays alarm broadcasts to ServiceStateManagement as start-service intents carrying the same
 * action string. It acts only when the intent is non-null,
 * PermissionUtil.handleServiceState(context, true) returns true, the service-enable preference is
 * on and SystemUtil.checkStartService passes, checked in that order. Otherwise the alarm is
 * dropped with no retry. Five actions are recognised and any other is ignored.
 */
package com.android.alog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** de-multiple the service */
public class ReceiverAlarm extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
        Logger.logDebug("ReceiverAlarm", "start - onReceive(Context, Intent)");
        // A null intent is dropped before PermissionUtil is consulted.
        if (intent == null) {
            Logger.logDebug("ReceiverAlarm", "end1 - onReceive(Context, Intent)");
            return;
        }
        boolean apiCheck = PermissionUtil.handleServiceState(context, true);
        if (!apiCheck) {
            Logger.logDebug("ReceiverAlarm", "end - API level NG - onReceive(Context, Intent)");
            return;
        }
        // Both checks are required, so with the preference off no action is forwarded, even for an
        // alarm that has already fired.
        if (UtilSharedPreferences.getServiceEnableOnPref(context)
                && SystemUtil.checkStartService(context)) {
            String action = intent.getAction();
            Logger.logDebug("ReceiverAlarm", "action=" + action);
            if ("com.android.alog.alog_collection_time".equals(action)) {
                Intent startIntent = new Intent(context, ServiceStateManagement.class);
                startIntent.setAction("com.android.alog.alog_collection_time");
                // A missing "alarm_time" extra is forwarded as -1, so the service receives the
                // extra in every case.
                long time = intent.getLongExtra("alarm_time", -1);
                startIntent.putExtra("alarm_time", time);
                context.startService(startIntent);
                Logger.logDebug("ReceiverAlarm", "start service - alog collection time");
            } else if ("com.android.alog.daily_log_clear".equals(action)) {
                // Log clearing needs no timestamp, so no extras are copied.
                Intent startIntent = new Intent(context, ServiceStateManagement.class);
                startIntent.setAction("com.android.alog.daily_log_clear");
                context.startService(startIntent);
                Logger.logDebug("ReceiverAlarm", "start service - daily log clear");
            } else if ("com.android.alog.alog_collection_time_backlight".equals(action)) {
                Intent startIntent = new Intent(context, ServiceStateManagement.class);
                startIntent.setAction("com.android.alog.alog_collection_time_backlight");
                // Both the alarm time and the backlight start time are copied, and each defaults
                // to -1 when absent.
                long time = intent.getLongExtra("alarm_time", -1);
                startIntent.putExtra("alarm_time", time);
                long blTime = intent.getLongExtra("extra_collection_bl_start_time", -1);
                startIntent.putExtra("extra_collection_bl_start_time", blTime);
                context.startService(startIntent);
                Logger.logDebug("ReceiverAlarm", "start service - alog collection backlight");
            } else if ("com.android.alog.alog_sned_time".equals(action)) {
                // Send-time handling mirrors collection time, and only "alarm_time" is copied.
                Intent startIntent = new Intent(context, ServiceStateManagement.class);
                startIntent.setAction("com.android.alog.alog_sned_time");
                long time = intent.getLongExtra("alarm_time", -1);
                startIntent.putExtra("alarm_time", time);
                context.startService(startIntent);
                Logger.logDebug("ReceiverAlarm", "start service - alog send time");
            } else if ("com.android.alog.alog_sned_time_delay".equals(action)) {
                // This branch copies the same extras as the regular send alarm; only the action
                // string differs.
                Intent startIntent = new Intent(context, ServiceStateManagement.class);
                startIntent.setAction("com.android.alog.alog_sned_time_delay");
                long time = intent.getLongExtra("alarm_time", -1);
                startIntent.putExtra("alarm_time", time);
                context.startService(startIntent);
                Logger.logDebug("ReceiverAlarm", "start service - alog send delay time");
            }
        }
        Logger.logDebug("ReceiverAlarm", "end - onReceive(Context, Intent)");
    }
}
