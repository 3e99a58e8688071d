/*
 * Sends a GCM receive broadcast carrying title, message and url extras. It then follows the
 * message through the notification it posts, the badge count kept in prefs, and the HomeActivity
 * started from the notification's PendingIntent.
 */
package jp.velmero.helper;

import static jp.velmero.AppTestSupport.lastLoadedUrl;
import static jp.velmero.AppTestSupport.startHome;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import jp.velmero.util.Prefs;
import jp.velmero.AppTestSupport;

@RunWith(RobolectricTestRunner.class)
public class GcmPushReceiverTest extends AppTestSupport {

    /**
     * A GCM message shows a notification and raises the badge; tapping it opens its URL in
     * HomeActivity, whose resume clears the badge.
     */
    @Test
    public void pushShowsNotificationThatOpensItsUrl() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE")
                .addCategory(app.getPackageName())
                .putExtra("title", "Sale")
                .putExtra("message", "Today only")
                .putExtra("url", "https://www.rewardsapp.example/sale"));
        // Runs the queued broadcast so the receiver has posted its notification before the manager
        // is read.
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> notifications = shadowOf(manager).getAllNotifications();
        assertEquals(1, notifications.size());
        Notification notification = notifications.get(0);
        assertEquals("Sale", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Today only", notification.extras.getString(Notification.EXTRA_TEXT));
        // After this single message the stored badge reads 1.
        assertEquals(1, Prefs.getBadgeCount(app));

        // The shadow gives back the intent saved in the PendingIntent, and starting HomeActivity
        // with it acts as the tap. The page loaded is the push URL, and after that start the badge
        // reads 0.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals("https://www.rewardsapp.example/sale", lastLoadedUrl(startHome(tap).get()));
        assertEquals(0, Prefs.getBadgeCount(app));
    }
}
