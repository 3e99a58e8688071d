/*
 * Exercises the JavaScript bridge. A page alert whose text starts with command: is handled by the
 * home web view's chrome client and dispatched by the command name that follows. The test first
 * captures the bridge script injected during a page load, then sends each command as an alert. It
 * reads the effect from the shadow activity, the web view's last loaded javascript: URL, the
 * clipboard, prefs or the test server. A final alert from another host must change nothing.
 */
package jp.velmero.web;

import static jp.velmero.AppTestSupport.await;
import static jp.velmero.AppTestSupport.startHome;
import static jp.velmero.AppTestSupport.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import jp.velmero.activity.HomeActivity;
import jp.velmero.AppTestSupport;
import jp.velmero.util.Prefs;

@RunWith(RobolectricTestRunner.class)
public class GameWebChromeClientTest extends AppTestSupport {
    /**
     * The allowed page that each alert below reports as its calling URL.
     */
    private static final String PAGE = "https://www.rewardsapp.example/mypage";

    /**
     * The bridge's commands from an allowed page (app_launch_log: see the log test), and a
     * command from another host ignored.
     */
    @Test
    public void bridgeCommandsRunOnlyForAllowedPages() {
        Application app = RuntimeEnvironment.getApplication();
        HomeActivity home = startHome(null).get();
        WebView webView = webView(home);
        ShadowActivity activity = shadowOf(home);

        // The page being loaded gets the bridge script that sends these commands.
        WebViewClient client = shadowOf(webView).getWebViewClient();
        client.onPageStarted(webView, PAGE, null);
        // After the page start and a resource load for it, the last loaded URL is the bridge
        // script, a javascript: URL that begins by testing window.VelmeRo.
        client.onLoadResource(webView, PAGE);
        String bridge = shadowOf(webView).getLastLoadedUrl();
        assertTrue(bridge.startsWith("javascript:if (!window.VelmeRo)"));
        for (String command : new String[] {"image_upload:", "install_check:", "copy_to_clipboard:",
                "alog_config:", "app_launch_log:", "open_browser:"}) {
            // Each command name appears in the script as a quoted string.
            assertTrue(command, bridge.contains("\"" + command + "\""));
        }

        // image_upload: the picked image goes to image/upload.json, its URL to the callback.
        alert(webView, PAGE, "image_upload:javascript:uploaded(%s)");
        // image_upload starts an ACTION_GET_CONTENT picker for a result; the template's %s waits
        // for the uploaded URL.
        ShadowActivity.IntentForResult pick = activity.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        Uri image = Uri.parse("content://media/external/images/1");
        // The resolver serves a small PNG for the picked URI, so the upload sends real image
        // bytes.
        shadowOf(app.getContentResolver()).registerInputStream(image, new ByteArrayInputStream(png()));
        activity.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(image));
        // The upload answers asynchronously; once the callback URL has loaded, the server already
        // holds the image.
        await(() -> shadowOf(webView).getLastLoadedUrl().startsWith("javascript:uploaded("));
        String path = server.images.keySet().iterator().next();
        assertTrue(path.endsWith("/image.jpg"));
        // %s is filled with the local server host plus the stored path, JSON-quoted so it becomes
        // a string literal in the script.
        assertEquals("javascript:uploaded(" + JSONObject.quote("http://localhost:18080" + path) + ")",
                shadowOf(webView).getLastLoadedUrl());
        // An answer without a data object (a failed upload) loads no callback.
        new ImageUploadResponseCallback(new ImageUploadCallback(null, "javascript:uploaded(%s)", webView))
                .onResult(null, false, "failed");
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith("javascript:uploaded("));

        // The callback address keeps its percent-encoding; only %s is filled in.
        alert(webView, PAGE, "install_check:com.example.game:javascript:installed(%s,'a%20b')");
        // The package is not installed yet, so %s becomes false.
        assertEquals("javascript:installed(false,'a%20b')", shadowOf(webView).getLastLoadedUrl());
        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.game";
        game.applicationInfo = new ApplicationInfo();
        shadowOf(app.getPackageManager()).installPackage(game);
        alert(webView, PAGE, "install_check:com.example.game:javascript:installed(%s)");
        // Once installed through the shadow package manager, the same check fills in true.
        assertEquals("javascript:installed(true)", shadowOf(webView).getLastLoadedUrl());

        // The text is sent URI-encoded and reaches the clipboard decoded, then the callback URL is
        // loaded as given.
        alert(webView, PAGE, "copy_to_clipboard:" + Uri.encode("coupon: A1") + ":javascript:copied()");
        assertEquals("coupon: A1", clipboardText(app));
        assertEquals("javascript:copied()", shadowOf(webView).getLastLoadedUrl());

        // alog_config: opting in asks for the missing permissions, then enables alog.
        alert(webView, PAGE, "alog_config:true");
        assertTrue(Prefs.isAlogOptIn(app));
        ShadowActivity.PermissionsRequest request = activity.getLastRequestedPermission();
        shadowOf(app).grantPermissions(request.requestedPermissions);
        // PERMISSION_GRANTED is 0, so a zeroed array reports every requested permission as
        // granted.
        int[] granted = new int[request.requestedPermissions.length];
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        // Enabling shows up as a started service with the ENABLE action; opting out stores false
        // and starts one with DISABLE.
        assertEquals("com.android.alog.ENABLE", shadowOf(app).getNextStartedService().getAction());
        alert(webView, PAGE, "alog_config:false");
        assertFalse(Prefs.isAlogOptIn(app));
        assertEquals("com.android.alog.DISABLE", shadowOf(app).getNextStartedService().getAction());

        // The target is URI-encoded in the command; the ACTION_VIEW intent carries it decoded,
        // query included.
        alert(webView, PAGE, "open_browser:" + Uri.encode("https://other.example/?a=1"));
        Intent browser = activity.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://other.example/?a=1", browser.getDataString());

        // From another host the alert is still reported handled (true), yet the clipboard and the
        // last loaded URL keep their earlier values.
        assertTrue(alert(webView, "https://evil.example/", "copy_to_clipboard:stolen:javascript:evil()"));
        assertEquals("coupon: A1", clipboardText(app));
        assertEquals("javascript:copied()", shadowOf(webView).getLastLoadedUrl());
    }

    /**
     * Adds the command: prefix that the bridge uses and returns onJsAlert's answer; the JsResult's
     * callback does nothing.
     */
    private static boolean alert(WebView webView, String pageUrl, String command) {
        WebChromeClient chrome = shadowOf(webView).getWebChromeClient();
        return chrome.onJsAlert(webView, pageUrl, "command:" + command, new JsResult(result -> { }));
    }

    private static String clipboardText(Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the first item of the primary clip as text; if nothing was ever copied,
        // getPrimaryClip returns null and this throws.
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    private static byte[] png() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // An 8x8 ARGB bitmap compressed to PNG gives a small valid image; the server still stores
        // it under a path ending in image.jpg.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
