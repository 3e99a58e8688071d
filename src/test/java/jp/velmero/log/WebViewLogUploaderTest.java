/*
 * Feeds a console error and an app_launch_log bridge command into the home web view's chrome
 * client. It then flushes Puree's buffered logs and checks the JSON that each upload endpoint
 * received. The test server's logs map is keyed by endpoint name, and its first entry is parsed
 * for each.
 */
package jp.velmero.log;

import static jp.velmero.AppTestSupport.await;
import static jp.velmero.AppTestSupport.startHome;
import static jp.velmero.AppTestSupport.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebView;

import com.cookpad.puree.Puree;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


import jp.velmero.activity.HomeActivity;
import jp.velmero.AppTestSupport;

@RunWith(RobolectricTestRunner.class)
public class WebViewLogUploaderTest extends AppTestSupport {

    /**
     * A page's console message goes through Puree to log/webview.json, and the page's
     * app_launch_log command to log/applaunch.json, each stamped with its time.
     */
    @Test
    public void consoleAndAppLaunchLogsAreUploaded() throws Exception {
        HomeActivity home = startHome(null).get();
        WebView webView = webView(home);
        // The console log's url field takes this loaded page, not the script URL given in the
        // message.
        webView.loadUrl("https://www.rewardsapp.example/mypage");
        shadowOf(webView).getWebChromeClient().onConsoleMessage(new ConsoleMessage("boom\n at f()",
                "https://www.rewardsapp.example/app.js", 12, ConsoleMessage.MessageLevel.ERROR));
        shadowOf(webView).getWebChromeClient().onJsAlert(webView, "https://www.rewardsapp.example/mypage",
                "command:app_launch_log:5", new JsResult(result -> { }));
        // Puree holds logs until flushed, so the uploads are awaited only after this call.
        Puree.flush();
        await(() -> server.logs.containsKey("webview") && server.logs.containsKey("applaunch"));

        JSONObject console = new JSONObject(server.logs.get("webview").get(0));
        assertEquals("boom", console.getString("message"));
        assertEquals(" at f()", console.getString("stacktrace"));
        assertEquals(12, console.getInt("line"));
        assertEquals("ERROR", console.getString("level"));
        assertEquals("https://www.rewardsapp.example/mypage", console.getString("url"));
        assertTrue(console.has("time"));

        JSONObject launch = new JSONObject(server.logs.get("applaunch").get(0));
        // package_name is this app's own application id.
        assertEquals("jp.velmero", launch.getString("package_name"));
        assertEquals(5, launch.getInt("freq"));
        assertTrue(launch.has("time"));
    }
}
