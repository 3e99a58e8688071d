package jp.velmero.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import jp.velmero.model.PushInfo;
import jp.velmero.util.Logger;

/**
 * Receives GCM push messages (com.google.android.c2dm.intent.RECEIVE): each one is shown as a
 * notification and adds 1 to the launcher badge.
 */
public class GcmPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.info("push received");
        PushInfo pushInfo = new PushInfo();
        pushInfo.setTitle(intent.getStringExtra("title"));
        pushInfo.setMessage(intent.getStringExtra("message"));
        pushInfo.setUrl(intent.getStringExtra("url"));
        pushInfo.setExpire(intent.getStringExtra("expire"));

        NotificationHelper.getInstance().showNotification(context, pushInfo);
        BadgeUtil.addBadge(context, 1);
    }
}
