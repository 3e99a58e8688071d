/*
 * Wraps the activity's WebView, found by resource ID. The constructor installs the app's page and
 * chrome clients and its settings, so the object is ready on return. loadUrl builds the app
 * headers on the calling thread and posts the actual load to the main looper. The other methods
 * pass through to the WebView, or read state kept by the two clients such as the current URL and
 * whether a full-screen custom view is up.
 */
package jp.velmero.web;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.util.Map;

import jp.velmero.util.Logger;

public class GameWebView {
    private Activity activity;
    /**
     * Package-visible, so LoadUrlRunnable can call loadUrl on it.
     */
    WebView webView;
    private GameWebViewClient webViewClient;
    private GameWebChromeClient chromeClient;

    public GameWebView(Activity activity, int resId) {
        webView = activity.findViewById(resId);
        this.activity = activity;
        setupWebView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
        webViewClient = new GameWebViewClient(activity);
        webView.setWebViewClient(webViewClient);
        chromeClient = new GameWebChromeClient(activity, webView);
        webView.setWebChromeClient(chromeClient);
        webView.getSettings().setJavaScriptEnabled(true);
        // Initial scale 1, together with wide viewport and overview mode, makes pages open zoomed
        // out to fit the screen width.
        webView.setInitialScale(1);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setSupportZoom(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webView.setOnLongClickListener(null);
        // setMixedContentMode exists only from Lollipop on. NEVER_ALLOW stops HTTPS pages from
        // loading HTTP subresources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webView.getSettings().setBlockNetworkImage(false);
    }

    private Map<String, String> buildHeaders() {
       return RequestHeaders.buildRequestHeaders(activity, false);
    }

    public void loadUrl(String url) {
        Map<String,String> headers = buildHeaders();
        // The headers are built now, on the caller's thread. The WebView call must run on the main
        // thread, so it is posted there, and the load happens later even when loadUrl is called
        // from the main thread.
        new Handler(Looper.getMainLooper()).post(new LoadUrlRunnable(this, url, headers));
    }

    public boolean canGoBack() {
        return webView.canGoBack();
    }

    public void goBack() {
        webView.goBack();
    }

    public boolean isCustomViewShowing() {
        return chromeClient.getInCustomView();
    }

    /**
     * Going through the chrome client runs the same cleanup as when WebView itself ends the custom
     * view.
     */
    public void hideCustomView() {
        if (chromeClient.getInCustomView()) {
            chromeClient.onHideCustomView();
        }
    }

    public String getCurrentUrl() {
        String url = webViewClient.currentUrl;
        // The field starts as "" and is set from onPageStarted, so null is only possible if
        // WebView passed a null URL; callers always get a non-null string.
        if (url == null) {
            url = "";
        } else {
            Logger.info("Current:" + url);
        }
        return url;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void onPause() {
        webView.onPause();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void onResume() {
        webView.onResume();
    }

    public void destroy() {
        // Child views are removed before the WebView is destroyed.
        webView.removeAllViews();
        webView.destroy();
    }
}
