/*
 * Carries a URL and a header map to the main thread, where run loads them into the WebView wrapped
 * by GameWebView; GameWebView.loadUrl posts it through a main-looper Handler.
 */
package jp.velmero.web;

import java.util.Map;

class LoadUrlRunnable implements Runnable {
    final String url;
    /**
     * A raw Map, passed straight to WebView.loadUrl as extra request headers.
     */
    final Map headers;
    final GameWebView webView;

    LoadUrlRunnable(GameWebView webView, String url, Map headers) {
        this.webView = webView;
        this.url = url;
        this.headers = headers;
    }

    @Override
    public void run() {
        webView.webView.loadUrl(url, headers);
    }
}
