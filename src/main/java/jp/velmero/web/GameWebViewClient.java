/*
 * Drives page loading for the game web view. From onPageStarted until onPageFinished it re-injects
 * a bundled JavaScript bridge on every resource load, shows a loading dialog, and records the URL
 * being loaded. shouldOverrideUrlLoading routes navigation: mail links and intent-style URLs go to
 * other apps, links with a synapse_referrer query and URLs outside the app's sites open in the
 * external browser, and URLs under the root URL are reloaded with the app headers. HTTP
 * authentication first tries credentials already stored in the WebView.
 */
package jp.velmero.web;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Map;

import jp.velmero.VelmeRoApplication;
import jp.velmero.R;
import jp.velmero.util.ExternalLauncher;
import jp.velmero.util.Logger;
import jp.velmero.util.StringUtils;

public class GameWebViewClient extends WebViewClient {
    /**
     * Set when a page starts and cleared when it finishes; onLoadResource injects only while it is
     * true.
     */
    private boolean injectScript = false;
    private LoadingDialog loadingDialog;
    private Activity activity;
    /**
     * Written on the WebView callback thread and read by GameWebView.getCurrentUrl, hence
     * volatile.
     */
    public volatile String currentUrl = "";

    public GameWebViewClient(Activity activity) {
        this.activity = activity;
    }

    private void injectJavaScript(final WebView view) {
        // try-with-resources closes the raw resource stream. readLine drops line breaks and the
        // lines are joined with nothing between them, so the bridge script must not depend on line
        // breaks.
        try (InputStream inputStream = VelmeRoApplication.getInstance().getResources().openRawResource(R.raw.bridge)) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder builder = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
            // A javascript: URL runs the text in the page that is currently loaded.
            view.loadUrl("javascript:" + builder.toString());
        } catch (IOException e) {
            // A read failure is only logged, and the page carries on without the bridge.
            Logger.debug(e.getMessage());
        }
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);

        // ページ読み込み中はリソースのロードの度にbridgeを流し込む
        if (injectScript) {
            injectJavaScript(view);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Stops injection until the next page starts.
        injectScript = false;

        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        Logger.info("URL onPageStarted: " + url);

        injectScript = true;
        // A dialog left over from an earlier load is cancelled before the new one is shown, so
        // only one is up at a time.
        if (loadingDialog != null) {
            loadingDialog.cancel();
            loadingDialog = null;
        }

        loadingDialog = new LoadingDialog();
        loadingDialog.show(activity);

        currentUrl = url;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);

        Logger.debug("WebView LoadError:" + failingUrl + " " + description);
        if (loadingDialog != null) {
            // Cancelling on error keeps the dialog from staying over the error page.
            loadingDialog.cancel();
        }
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        Logger.info("realm:" + realm + ", host:" + host);

        // 保存済みの認証情報を先に試す
        String[] authInfo = view.getHttpAuthUsernamePassword(host.split(":")[0], realm);
        if (authInfo != null && authInfo.length == 2) {
            handler.proceed(authInfo[0], authInfo[1]);
            return;
        }

        // 認証のCallbackを呼ぶ
        super.onReceivedHttpAuthRequest(view, handler, host, realm);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logger.info("URL: shouldOverrideUrlLoading " + url);
        // true means the navigation is handled here and WebView will not load it; false lets
        // WebView load the URL itself, without the app headers.
        boolean ret;

        // A URL under the root is reloaded with the app headers, and the checks below still route
        // it.
        if (url.startsWith(Urls.getRootUrl())) {
            view.loadUrl(url, RequestHeaders.buildRequestHeaders(activity, false));
        }

        if (Urls.isMailtoUrl(url)) {
            ExternalLauncher.openExternal(activity, url);
            ret = true;
        } else {
            Map<String, String> intentParams = Urls.parseIntentParams(url);
            // Non-null for intent-style URLs: the named package is launched, and the view steps
            // back in its history.
            if (intentParams != null) {
                ExternalLauncher.launchPackage(activity, intentParams.get("package"));
                view.goBack();
                ret = true;
            } else if (!TextUtils.isEmpty(StringUtils.getQueryParam(url, "synapse_referrer"))) {
                ExternalLauncher.openInBrowser(activity, url);
                view.goBack();
                ret = true;
            } else {
                Logger.info("Dialog: redirect " + url);

                if (Urls.isVelmeRoUrl(url)) {
                    // A root URL was loaded above with the headers; the web view loads the rest.
                    ret = url.startsWith(Urls.getRootUrl());
                } else {
                    // A URL outside the app's sites opens in the external browser and is kept out
                    // of the web view.
                    ExternalLauncher.openInBrowser(activity, url);
                    ret = true;
                }
            }
        }
        return ret;
    }
}
