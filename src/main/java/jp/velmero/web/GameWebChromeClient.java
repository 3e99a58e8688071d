/*
 * Handles browser-chrome events for the game web view. Console messages go to the Puree log
 * pipeline. While a custom view (full-screen content such as video) is shown, the page is swapped
 * for a black full-screen container. JavaScript alerts starting with "command:" become native
 * actions, but only when the alerting page passes Urls.isVelmeRoUrl; each is sent by its prefix to
 * a handler, and some reply by loading a callback URL into the same view. The custom-view fields
 * are set in onShowCustomView and cleared in onHideCustomView, and GameWebView reads inCustomView
 * to close the view.
 */
package jp.velmero.web;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.cookpad.puree.Puree;

import jp.velmero.VelmeRoApplication;
import jp.velmero.activity.HomeActivity;
import jp.velmero.log.ConsoleLogEntry;
import jp.velmero.util.Analysis;
import jp.velmero.util.DeviceInfo;
import jp.velmero.util.ExternalLauncher;
import jp.velmero.util.ImagePicker;
import jp.velmero.util.Logger;
import jp.velmero.util.PermissionHelper;
import jp.velmero.util.Prefs;
import jp.velmero.util.StringUtils;

public class GameWebChromeClient extends WebChromeClient {
    /**
     * True from onShowCustomView until onHideCustomView; GameWebView reads it through
     * getInCustomView.
     */
    private boolean inCustomView = false;
    private WebView webView;
    private Activity activity;
    private CustomViewCallback customViewCallback;
    private FrameLayout videoContainer;
    private View customView;
    /**
     * The first child of the content root, read after the video container is added. It is hidden
     * while the custom view shows and made visible again on hide.
     */
    private View previousView;
    /**
     * A single MATCH_PARENT params object, shared by the container, the custom view and
     * addContentView.
     */
    private static final FrameLayout.LayoutParams fullScreenParams =
            new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

    public GameWebChromeClient(Activity activity, WebView webView) {
        super();
        this.activity = activity;
        this.webView = webView;
    }

    private void handleImageUpload(String command, WebView view) {
        // The text after the prefix is kept as a template; ImageUploadResponseCallback later
        // replaces "%s" in it with the quoted image URL and loads the result.
        String callbackCommand = command.substring("image_upload:".length());

        // The view's context must be a HomeActivity, or the cast throws ClassCastException.
        ImagePicker.pickImage((HomeActivity) view.getContext(),
                new ImageUploadCallback(this, callbackCommand, view));
    }

    private void handleInstallCheck(String command, WebView view) {
        String arg = command.substring("install_check:".length());

        // パッケージ名とコールバックURLに分割
        int delim = arg.indexOf(":");
        // With no colon there is no callback target: a toast is shown and nothing is loaded.
        if (delim < 0) {
            Toast.makeText(VelmeRoApplication.getInstance(), "invalid install check command argument", Toast.LENGTH_LONG).show();
            return;
        }

        String packageName = arg.substring(0, delim);
        String callbackUrlFormat = arg.substring(delim + 1);

        boolean isInstalled = DeviceInfo.isInstalled(VelmeRoApplication.getInstance(),
                packageName);
        // Only "%s" is filled in: the rest of the address, percent-encoding included, stays as is.
        String callbackUrl = callbackUrlFormat.replace("%s", isInstalled ? "true":"false");
        Logger.info(callbackUrl);
        view.loadUrl(callbackUrl);
    }

    private void handleCopyToClipboard(String command, WebView view) {
        // The argument has the form "encodedText:callbackUrl". Colons inside the text arrive as
        // %3A, so the first raw colon is the separator; "a%3Ab:url" copies "a:b" and then loads
        // "url".
        String arg = command.substring("copy_to_clipboard:".length());

        // 文字列とコールバックURLに分割
        int delim = arg.indexOf(":");
        if (delim < 0) {
            Toast.makeText(VelmeRoApplication.getInstance(), "invalid copy to clipboard command argument", Toast.LENGTH_LONG).show();
            return;
        }

        String valueEnc = arg.substring(0, delim);
        String callbackUrl = arg.substring(delim + 1);

        // Only the text is percent-decoded; the callback URL is loaded as given.
        String value = Uri.decode(valueEnc);
        StringUtils.copyToClipboard(VelmeRoApplication.getInstance(), value);
        view.loadUrl(callbackUrl);
    }

    private void handleAlogConfig(String command, WebView view) {
        Logger.info("onJsAlertCommandAlogConfig " + command);
        // Only the exact text "true" opts in; any other text, including "TRUE" or an empty string,
        // opts out.
        boolean optIn = "true".equals(command.substring("alog_config:".length()));
        if (optIn) {
            // The opt-in is stored before permissions are requested, so it stays set even if the
            // user denies them. Logging itself starts only in AlogPermissionCallback, and only
            // when every permission is granted.
            Prefs.setAlogOptIn(VelmeRoApplication.getInstance(), true);

            String[] permissions =
                    com.android.alog.AlogLib.getInstance().checkPermission(VelmeRoApplication.getInstance());
            PermissionHelper.requestPermissions((HomeActivity) view.getContext(),
                    permissions,
                    new AlogPermissionCallback(this));
        } else {
            Prefs.setAlogOptIn(VelmeRoApplication.getInstance(), false);
            VelmeRoApplication.disableAlog();
        }
    }

    private void handleAppLaunchLog(String command, WebView view) {
        // The argument must be a decimal int; other text throws NumberFormatException out of
        // onJsAlert before result.confirm runs.
        Analysis.setFrequencyAndStart(Integer.parseInt(command.substring("app_launch_log:".length())));
    }

    private void handleOpenBrowser(String command, WebView view) {
        String url = command.substring("open_browser:".length());
        // The URL arrives percent-encoded so that it can carry its own reserved characters, and it
        // is decoded before launch.
        url = Uri.decode(url);
        ExternalLauncher.openInBrowser(view.getContext(), url);
    }

    public boolean getInCustomView() {
        return inCustomView;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // Returning true marks the message as handled, so WebView does not also log it.
        Puree.send(new ConsoleLogEntry(consoleMessage, webView));
        return true;
    }

    @Override
    public void onHideCustomView() {
        // customView is null when nothing is shown, so a repeated hide call does nothing.
        if (customView != null) {
            // Orientation returns to portrait; onShowCustomView unlocked it for the full-screen
            // view.
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            ViewGroup parent = activity.findViewById(android.R.id.content);
            videoContainer.removeView(customView);
            parent.removeView(videoContainer);
            customView.setVisibility(View.GONE);
            previousView.setVisibility(View.VISIBLE);
            videoContainer.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);

            // 状態を戻す
            customView = null;
            inCustomView = false;
            // WebView is told the custom view is gone, which WebChromeClient requires after hiding
            // it.
            customViewCallback.onCustomViewHidden();
        }
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        boolean intercepted = false;

        Logger.info("onJsAlert : " + message);
        // Only alerts starting with "command:" are intercepted; any other alert returns false, so
        // WebView shows its normal dialog.
        if (message.startsWith("command:")) {
            String command = message.substring("command:".length());
            Logger.info("[onJsAlert] " + command);
            // Commands from pages that fail Urls.isVelmeRoUrl are not run, but they are still
            // confirmed below, so no dialog appears.
            if (!Urls.isVelmeRoUrl(url)) {
                Logger.info("[onJsAlert] ignored command from " + url);
            } else if (command.startsWith("image_upload:")) {
                handleImageUpload(command, view);
            } else if (command.startsWith("install_check:")) {
                handleInstallCheck(command, view);
            } else if (command.startsWith("copy_to_clipboard:")) {
                handleCopyToClipboard(command, view);
            } else if (command.startsWith("alog_config:")) {
                handleAlogConfig(command, view);
            } else if (command.startsWith("app_launch_log:")) {
                handleAppLaunchLog(command, view);
            } else if (command.startsWith("open_browser:")) {
                handleOpenBrowser(command, view);
            }
            // Confirming releases the page's blocked alert() call; a command with an unknown
            // prefix also reaches here and is consumed without effect.
            result.confirm();
            intercepted = true;
        }
        return intercepted;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback customViewCallback) {
        // While one custom view is showing, a new one is refused by telling its callback at once
        // that it is hidden.
        if (customView != null) {
            customViewCallback.onCustomViewHidden();
            return;
        }

        inCustomView = true;
        // Orientation is unlocked so the full-screen content can rotate.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

        videoContainer = new FrameLayout(activity);
        videoContainer.setLayoutParams(fullScreenParams);
        videoContainer.setBackgroundResource(android.R.color.black);

        view.setLayoutParams(fullScreenParams);
        videoContainer.addView(view);

        customView = view;
        this.customViewCallback = customViewCallback;

        // Adding the container makes it a later child of the content root, so index 0 read below
        // is the layout that was there before.
        activity.addContentView(videoContainer, fullScreenParams);
        ViewGroup parent = activity.findViewById(android.R.id.content);
        previousView = parent.getChildAt(0);

        webView.setVisibility(View.GONE);
        videoContainer.setVisibility(View.VISIBLE);
        previousView.setVisibility(View.GONE);
    }
}
