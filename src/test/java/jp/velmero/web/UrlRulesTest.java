package jp.velmero.web;

import static jp.velmero.AppTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.MessageDigest;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicReference;

import jp.velmero.AppTestSupport;
import jp.velmero.VelmeRoApplication;
import jp.velmero.model.PushInfo;
import jp.velmero.util.Config;
import jp.velmero.util.Prefs;

/** Rules of the app: allowed hosts, push expiry, request headers, refused answers. */
@RunWith(RobolectricTestRunner.class)
public class UrlRulesTest extends AppTestSupport {

    /** Hosts are matched label by label from the right; only http(s) counts; the base URL drops the "/". */
    @Test
    public void onlyListedHostsOverHttpAreTheApps() {
        for (String url : new String[] {"https://www.rewardsapp.example/a", "http://rewardsapp.example",
                "https://a.b.mediahub.example/", "https://x.track.adnet.example/", "https://web.lobi.co/"}) {
            assertTrue(url, Urls.isVelmeRoUrl(url));
        }
        for (String url : new String[] {"https://evil-rewardsapp.example/", "https://rewardsapp.example.evil.com/",
                "https://ads.adnet.example/", "ftp://www.rewardsapp.example/", "javascript:alert(1)"}) {
            assertFalse(url, Urls.isVelmeRoUrl(url));
        }
        assertEquals("https://www.rewardsapp.example/", Urls.getRootUrl());
        assertEquals("https://www.rewardsapp.example", Urls.getBaseUrl());
        // A middle part without a value spoils the whole intent:// link.
        assertNull(Urls.parseIntentParams("intent://open#Intent;scheme=demo;package;end"));
    }

    /** expire is epoch seconds, else a day from now; each push sweeps expired ids from tray and store. */
    @Test
    public void pushExpiryAndSweepOfExpiredNotifications() {
        PushInfo info = new PushInfo();
        for (String bad : new String[] {null, "soon"}) {
            info.setExpire(bad);
            long now = System.currentTimeMillis();
            long expiry = info.getExpireMillis();
            assertTrue(bad, expiry >= now + 86400000L && expiry <= System.currentTimeMillis() + 86400000L);
        }
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        SharedPreferences store = app.getSharedPreferences("notification", Context.MODE_PRIVATE);
        // Ids above 999999 never clash with the new notification's id.
        manager.notify(1000001, new Notification());
        manager.notify(1000002, new Notification());
        store.edit().putLong("1000001", 1000L).putLong("1000002", Long.MAX_VALUE).putLong("junk", 1000L).commit();

        long expire = System.currentTimeMillis() / 1000 + 3600;
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName())
                .putExtra("url", "https://www.rewardsapp.example/sale").putExtra("expire", String.valueOf(expire)));
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(shadowOf(manager).getNotification(1000001));
        assertEquals(2, shadowOf(manager).size());
        assertFalse(store.contains("1000001") || store.contains("junk"));
        assertEquals(Long.MAX_VALUE, store.getLong("1000002", 0));
        store.edit().remove("1000002").commit();
        assertEquals(expire * 1000, (long) (Long) store.getAll().values().iterator().next());
    }

    /** The server gets "user|deviceTag|SHA-1(user + deviceTag + salt)", the device info and the ad id. */
    @Test
    public void requestsCarrySignedUserAndDeviceInfo() throws Exception {
        AtomicReference<Headers> received = new AtomicReference<>();
        HttpServer capture = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        capture.createContext("/", ex -> {
            received.set(ex.getRequestHeaders());
            ex.sendResponseHeaders(204, -1);
            ex.close();
        });
        capture.start();
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        Prefs.setUserName(app, "user5");
        RequestHeaders.cachedAdId = "ad-1";
        try {
            ApiClient.postJson("http://localhost:" + capture.getAddress().getPort() + "/x.json",
                    (data, ok, error) -> { }, null, app);
            await(() -> received.get() != null);
        } finally {
            RequestHeaders.cachedAdId = null;
            capture.stop(0);
        }
        byte[] sha1 = MessageDigest.getInstance("SHA-1").digest("user5a1b2c3YOUR_SIGNATURE_SALT".getBytes("UTF-8"));
        assertEquals("user5|a1b2c3|" + String.format("%040x", new BigInteger(1, sha1)),
                received.get().getFirst("X-VelmeRo-User"));
        int versionCode = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
        assertEquals(String.join("|", Build.MODEL, String.valueOf(Build.VERSION.SDK_INT), String.valueOf(versionCode),
                "", Locale.getDefault().toString(), TimeZone.getDefault().getID(),
                VelmeRoApplication.isRooted() ? "1" : "0"), received.get().getFirst("X-VelmeRo-Info"));
        assertEquals("ad-1", received.get().getFirst("X-VelmeRo-AdvertisingId"));
    }

    /**
     * The push.json answer reaches its callback: another user name replaces the stored one; a
     * refusal clears the registered flag. Either way the loading dialog closes. A failed
     * registration sends nothing.
     */
    @Test
    public void pushAnswerFixesUserNameOrClearsRegisteredFlag() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        server.users.put("a1b2c3", "user9");
        Prefs.setUserName(activity, "stale");
        Prefs.setGcmRegistered(activity, true);
        GcmRegisterTask task = new GcmRegisterTask(null, activity);
        task.onRegistered("reg-1");
        await(() -> "user9".equals(Prefs.getUserName(activity)));
        assertEquals("reg-1", server.pushIds.get("user9"));
        assertTrue(Prefs.isGcmRegistered(activity));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        server.users.clear();
        task.onRegistered("reg-2");
        await(() -> !Prefs.isGcmRegistered(activity));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // A failed registration (the GCM stand-in refuses an empty sender id) stores no empty id.
        String senderId = Config.senderId;
        Config.senderId = "";
        try {
            GcmRegisterTask failing = new GcmRegisterTask(GoogleCloudMessaging.getInstance(activity), activity);
            failing.onRegistered(failing.register());
        } finally {
            Config.senderId = senderId;
        }
        assertEquals("reg-2", Prefs.getGcmRegisterId(activity));
    }
}
