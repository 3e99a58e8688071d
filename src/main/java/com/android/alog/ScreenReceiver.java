/*
 * On a screen-on broadcast, starts ServiceStateManagement with the action
 * "com.android.alog.screen_on". Any other intent, or a null one, only writes the start and end
 * debug lines.
 */
package com.android.alog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** screen state monitoring, registered by ServiceStateManagement */
public class ScreenReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
        Logger.logDebug("ScreenReceiver", "start - onReceive(Context, Intent)");
        // The null check comes first, and the constant's equals is used, so a null intent or null
        // action simply fails the test.
        if (intent != null && Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
            Intent startIntent = new Intent(context, ServiceStateManagement.class);
            startIntent.setAction("com.android.alog.screen_on");
            context.startService(startIntent);
            Logger.logDebug("ScreenReceiver", "start service - screen on");
        }
        Logger.logDebug("ScreenReceiver", "end - onReceive(Context, Intent)");
    }
}
