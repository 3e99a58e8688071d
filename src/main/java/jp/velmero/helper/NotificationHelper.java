package jp.velmero.helper;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import java.util.Set;

import jp.velmero.VelmeRoApplication;
import jp.velmero.R;
import jp.velmero.activity.HomeActivity;
import jp.velmero.model.PushInfo;
import jp.velmero.util.Logger;

public class NotificationHelper {
    private static NotificationHelper instance = new NotificationHelper();

    // コンストラクタはprivateにします
    private NotificationHelper() {}

    private NotificationCompat.Builder buildNotification(Context context,  PendingIntent intent, final String title, final String notification_bottom ) {

        Bitmap large_icon = BitmapFactory.decodeResource(
                context.getResources(),
                R.drawable.g_letter);


        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setTicker(notification_bottom);
        builder.setContentText(notification_bottom);
        builder.setContentTitle(title);
        builder.setLargeIcon(large_icon);
        builder.setSmallIcon(R.drawable.icon_noti);
        builder.setWhen(System.currentTimeMillis());
        builder.setAutoCancel(true);
        builder.setContentIntent(intent);

        return builder;

    }





    public static NotificationHelper getInstance() {
        if (instance != null) {
            instance = new NotificationHelper();
        }
        return instance;
    }

    private Intent createIntent(Context context, PushInfo pushInfo){
        Intent intent = new Intent();
        intent.setClass(context, HomeActivity.class);
        intent.putExtra("extra_push", pushInfo);
        // With SINGLE_TOP and CLEAR_TOP, an existing HomeActivity receives the push through
        // onNewIntent rather than a new instance being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                |Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    public void showNotification(Context context, PushInfo pushInfo) {
        // The id is the clock in ms modulo 1,000,000, e.g. 1700000123456 gives 123456, so ids fall
        // in 0..999999 and repeat every 1,000,000 ms.
        int notification_id = (int)(System.currentTimeMillis() % 1000000);

        final String title = pushInfo.getTitle();
        final String notification_bottom = pushInfo.getMessage();

        Intent intent = createIntent(context, pushInfo);
        // The id doubles as the request code, so each notification gets its own PendingIntent, and
        // FLAG_UPDATE_CURRENT replaces extras on a reused code.
        PendingIntent contetnt_intent = PendingIntent.getActivity(context, notification_id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = buildNotification(context, contetnt_intent, title, notification_bottom );

        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle(builder);
        bigTextStyle.bigText(notification_bottom);

        Notification notification = bigTextStyle.build();
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(notification_id, notification);
        //新しく表示するNotificationとは別に、他の期限切れNotificationを削除する
        SharedPreferences pref_notif = VelmeRoApplication.getInstance().
                getSharedPreferences("notification", Context.MODE_PRIVATE);
        // The store maps notification id strings to expiry times in ms. Expired entries are
        // removed from both the store and the tray.
        Set<String> notif_ids = pref_notif.getAll().keySet();

        SharedPreferences.Editor editor = pref_notif.edit();
        for (String key_id : notif_ids) {
            if (pref_notif.getLong(key_id, 0) < System.currentTimeMillis()) {
                editor.remove(key_id);
                try {
                    // Keys that are not integers are still dropped from the store; only the cancel
                    // is skipped.
                    nm.cancel(Integer.parseInt(key_id));
                } catch (NumberFormatException e) {
                    Logger.debug(e.toString());
                }
            }
        }
        // Written after the sweep, so the new entry is never swept in the same call even if
        // already expired.
        editor.putLong(String.valueOf(notification_id), pushInfo.getExpireMillis());
        editor.commit();
    }
}
