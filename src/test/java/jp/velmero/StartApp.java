package jp.velmero;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.PrintStream;

import server.ApiServer;

/**
 * Start command, not a test: starts the backend stand-in, then the app as Android would, with
 * Robolectric as the host, and prints the URL the home screen's web view was asked to load.
 * <pre>
 * mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -Drobolectric.logging=stdout [-Dstart.uri=velmero://home?id=/news]
 * </pre>
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /** Startup has settled once the main looper had nothing to run for this long. */
    private static final long QUIET_MS = 3000;
    private static final long MAX_MS = 60000;

    /** The app's Application.onCreate mutes System.out, so it is kept from before the app starts. */
    private static PrintStream out;
    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        out = System.out;
        server = ApiServer.start(ApiServer.DEFAULT_PORT);
    }

    @AfterClass
    public static void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void start() throws Exception {
        // The Application from the manifest is already created by Robolectric.
        String packageName = RuntimeEnvironment.getApplication().getPackageName();
        String uri = System.getProperty("start.uri");
        Intent intent;
        if (uri == null || uri.isEmpty()) {
            intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(packageName);
        } else {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addCategory(Intent.CATEGORY_BROWSABLE)
                    .setPackage(packageName);
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            if (info == null) {
                throw new IllegalArgumentException("no activity of " + packageName + " opens " + uri);
            }
            intent.setClassName(packageName, info.activityInfo.name);
        }
        out.println("StartApp: starting " + intent);
        @SuppressWarnings("unchecked")
        Class<? extends android.app.Activity> activityClass =
                (Class<? extends android.app.Activity>) Class.forName(intent.getComponent().getClassName());
        android.app.Activity activity = Robolectric.buildActivity(activityClass, intent).setup().get();

        // Answers from the network and background threads reach the main looper later: run it
        // until it stays quiet.
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long start = System.currentTimeMillis();
        long quietSince = start;
        while (System.currentTimeMillis() - quietSince < QUIET_MS && System.currentTimeMillis() - start < MAX_MS) {
            if (!looper.isIdle()) {
                looper.idle();
                quietSince = System.currentTimeMillis();
            }
            Thread.sleep(50);
        }

        WebView webView = activity.findViewById(R.id.home_webview);
        out.println("StartApp: web view asked to load: " + shadowOf(webView).getLastLoadedUrl());
    }
}
