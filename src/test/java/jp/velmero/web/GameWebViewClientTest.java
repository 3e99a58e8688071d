/*
 * Passes a series of links to the home web view client's shouldOverrideUrlLoading and checks where
 * each one goes. It reads either the next activity the shadow activity started or the web view's
 * last load. Every case expects true, so the web view never follows a link by itself; a link on
 * the own host is loaded again by the client.
 */
package jp.velmero.web;

import static jp.velmero.AppTestSupport.startHome;
import static jp.velmero.AppTestSupport.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;


import jp.velmero.activity.HomeActivity;
import jp.velmero.AppTestSupport;

@RunWith(RobolectricTestRunner.class)
public class GameWebViewClientTest extends AppTestSupport {

    /**
     * mailto, intent:// and synapse_referrer links leave the app, the app's own host stays
     * in the web view (loaded with the API headers), any other host opens the browser.
     */
    @Test
    public void linksStayOnlyOnAllowedHosts() {
        HomeActivity home = startHome(null).get();
        WebView webView = webView(home);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        ShadowActivity activity = shadowOf(home);

        // A mailto: link becomes an ACTION_SENDTO intent carrying the same URI.
        assertTrue(client.shouldOverrideUrlLoading(webView, "mailto:support@rewardsapp.example"));
        Intent mail = activity.getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support@rewardsapp.example", mail.getDataString());

        assertTrue(client.shouldOverrideUrlLoading(webView,
                "intent://open#Intent;scheme=demo;package=com.example.game;end"));
        assertEquals("market://details?id=com.example.game", activity.getNextStartedActivity().getDataString());

        String adLink = "https://www.rewardsapp.example/ad?synapse_referrer=banner";
        // The synapse_referrer parameter sends even a link on the app's own host to the browser,
        // winning over the host rule.
        assertTrue(client.shouldOverrideUrlLoading(webView, adLink));
        assertBrowser(activity.getNextStartedActivity(), adLink);

        // Loaded once, by the client itself with the headers.
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://www.rewardsapp.example/list"));
        // No activity started, so the page stays inside the app.
        assertNull(activity.getNextStartedActivity());
        assertEquals("https://www.rewardsapp.example/list", shadowOf(webView).getLastLoadedUrl());
        // The client's own load carries the X-VelmeRo-Info header.
        assertTrue(shadowOf(webView).getLastAdditionalHttpHeaders().containsKey("X-VelmeRo-Info"));

        assertTrue(client.shouldOverrideUrlLoading(webView, "https://other.example/"));
        // Any host other than the app's own opens in the browser unchanged.
        assertBrowser(activity.getNextStartedActivity(), "https://other.example/");
    }

    /**
     * Fails unless the intent is an ACTION_VIEW for exactly the given URL.
     */
    private static void assertBrowser(Intent intent, String url) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
    }
}
