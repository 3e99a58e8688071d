package jp.velmero;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import jp.velmero.activity.HomeActivity;
import server.ApiServer;

/**
 * Shared steps of the app's tests: the backend stand-in answers on the configured port for each
 * test class. Volley, AsyncTask and Puree answer from their own threads and post back to the main
 * looper, so waiting means running that looper until a condition holds.
 */
public abstract class AppTestSupport {
    protected static ApiServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        server = ApiServer.start(ApiServer.DEFAULT_PORT);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within 20 s");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Starts HomeActivity as Android would and waits until its startup (login first) has loaded a
     * page in the web view.
     */
    public static ActivityController<HomeActivity> startHome(Intent intent) {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        await(() -> lastLoadedUrl(home.get()) != null);
        return home;
    }

    public static WebView webView(Activity activity) {
        return activity.findViewById(R.id.home_webview);
    }

    public static String lastLoadedUrl(Activity activity) {
        return shadowOf(webView(activity)).getLastLoadedUrl();
    }
}
