package jp.velmero.activity;

import static jp.velmero.AppTestSupport.await;
import static jp.velmero.AppTestSupport.lastLoadedUrl;
import static jp.velmero.AppTestSupport.startHome;
import static jp.velmero.AppTestSupport.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.android.alog.AlogLib;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import jp.velmero.model.PushInfo;
import jp.velmero.util.Prefs;
import jp.velmero.AppTestSupport;
import jp.velmero.util.StringUtils;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest extends AppTestSupport {
    private static final String ROOT = "https://www.rewardsapp.example/";

    /**
     * Login stores the user name, the app list goes up, the Play services error dialog
     * shows (no services here), GCM registers its id through push.json, the root page loads and
     * alog starts for a user who opted in.
     */
    @Test
    public void startupLogsInRegistersAndLoadsRootPage() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        Prefs.setAlogOptIn(app, true);
        shadowOf(app).grantPermissions(AlogLib.getInstance().checkPermission(app));
        HomeActivity home = startHome(null).get();

        String user = Prefs.getUserName(home);
        assertTrue(server.users.containsValue(user));
        assertEquals(ROOT, lastLoadedUrl(home));
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView(home).getSettings().getMixedContentMode());
        assertEquals("com.android.alog.ENABLE", shadowOf(app).getNextStartedService().getAction());
        await(() -> server.pushIds.containsKey(user) && server.appHashes.containsKey(user));
        assertEquals(Prefs.getGcmRegisterId(app), server.pushIds.get(user));
        assertTrue(Prefs.isGcmRegistered(app));
        assertTrue(server.appHashes.get(user).contains(StringUtils.sha1Hex(app.getPackageName())));
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof AlertDialog));
    }

    /** A refused login (no device tag) shows the server's message and closes the screen. */
    @Test
    public void failedLoginShowsMessageAndFinishes() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        await(home::isFinishing);
        assertEquals("missing header: X-VelmeRo-User with a device tag", ShadowToast.getTextOfLatestToast());
        assertNull(lastLoadedUrl(home));
    }

    /**
     * The first page is the push URL of the app's origin, else the launch URI's id, else the stored install
     * target (used once), else the root; a new intent picks the same way.
     */
    @Test
    public void firstPageFollowsPushLaunchUriInstallThenRoot() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        assertEquals(ROOT + "news/1", lastLoadedUrl(startHome(pushIntent(ROOT + "news/1")).get()));
        // A push from another origin, or with no url, falls through to the root page.
        assertEquals(ROOT, lastLoadedUrl(startHome(pushIntent("https://evil.example/news/1")).get()));
        assertEquals(ROOT, lastLoadedUrl(startHome(pushIntent(null)).get()));
        assertEquals(ROOT + "page", lastLoadedUrl(startHome(viewIntent("velmero://home?id=/page")).get()));
        assertEquals(ROOT, lastLoadedUrl(startHome(viewIntent("velmero://home?id=@evil.example/")).get()));
        Prefs.setInstall(app, "campaign");
        assertEquals(ROOT + "campaign", lastLoadedUrl(startHome(null).get()));
        assertNull(Prefs.getInstall(app));

        ActivityController<HomeActivity> home = startHome(null);
        assertEquals(ROOT, lastLoadedUrl(home.get()));
        home.newIntent(pushIntent(ROOT + "news/2"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ROOT + "news/2", lastLoadedUrl(home.get()));
        home.newIntent(viewIntent("velmero://home?id=/other"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ROOT + "other", lastLoadedUrl(home.get()));
    }

    /**
     * A fullscreen view covers the web view until Back (which then does nothing else), or
     * a pause, hides it.
     */
    @Test
    public void fullscreenViewHidesOnBackAndPause() {
        ActivityController<HomeActivity> controller = startHome(null);
        HomeActivity home = controller.get();
        WebView webView = webView(home);
        WebChromeClient chrome = shadowOf(webView).getWebChromeClient();
        boolean[] hidden = new boolean[2];

        View video = new View(home);
        chrome.onShowCustomView(video, () -> hidden[0] = true);
        assertEquals(View.GONE, webView.getVisibility());
        assertTrue(video.isShown());
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(shown, ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(hidden[0]);
        assertEquals(View.VISIBLE, webView.getVisibility());
        assertNull(video.getParent());

        View video2 = new View(home);
        chrome.onShowCustomView(video2, () -> hidden[1] = true);
        controller.pause();
        assertTrue(hidden[1]);
        assertEquals(View.VISIBLE, webView.getVisibility());
    }

    private static Intent pushIntent(String url) {
        PushInfo push = new PushInfo();
        push.setUrl(url);
        return new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("extra_push", push);
    }

    private static Intent viewIntent(String uri) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
    }
}
