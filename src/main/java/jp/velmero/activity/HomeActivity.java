package jp.velmero.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;

import java.util.Map;

import jp.velmero.VelmeRoApplication;
import jp.velmero.R;
import jp.velmero.helper.AppListUploader;
import jp.velmero.helper.BadgeUtil;
import jp.velmero.model.PushInfo;
import jp.velmero.web.ApiClient;
import jp.velmero.web.GameWebView;
import jp.velmero.web.GcmRegisterTask;
import jp.velmero.web.GcmUnregisterTask;
import jp.velmero.web.Urls;
import jp.velmero.util.GaTracker;
import jp.velmero.util.ImagePicker;
import jp.velmero.util.Logger;
import jp.velmero.util.DorlaTroSetup;
import jp.velmero.util.PermissionHelper;
import jp.velmero.util.Prefs;
import jp.velmero.util.StringUtils;

/**
 * Hosts the main web view. Startup waits for a background thread, logs in, then loads one first
 * page: push, launch URI, install referrer or root page, in that order.
 */
public class HomeActivity extends AppCompatActivity implements com.selnora.android.dialoghelper.DialogActionListener {

    private GameWebView webView;

    Activity activity;

    private GcmRegisterTask registerTask;
    private GcmUnregisterTask unregisterTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        GaTracker.trackScreen(this, getClass().getSimpleName());

        setContentView(R.layout.activity_home);
        webView = new GameWebView(this, R.id.home_webview);
        activity = this;

        // Joins the application's background thread off the main thread, then posts back to the
        // main thread to call loadUserInfo.
        new WaitThread(this).start();
    }

    @Override
    protected void onDestroy() {
        // Cancels pending GCM tasks so they do not outlive the activity they were given.
        if (registerTask != null) {
            registerTask.cancel(true);
            registerTask = null;
        }
        if (unregisterTask != null) {
            unregisterTask.cancel(true);
            unregisterTask = null;
        }

        super.onDestroy();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (webView != null) {
            webView.destroy();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.info("Home: onNewIntent");
        // Same priority as at startup, and evaluation stops at the first handler that loads a
        // page.
        if (handlePushIntent(intent) || handleLaunchUri(intent) || handleReferrer()) {
        }
        // Keeps getIntent() pointing at the latest intent.
        setIntent(intent);
    }

    @Override
    protected void onPause() {
        webView.hideCustomView();
        webView.onPause();
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        webView.onResume();
        super.onResume();
        // Opening the screen resets both the stored count and the launcher badge to 0.
        BadgeUtil.clearBadge(getApplicationContext());
    }

    @Override
    protected void onStop() {
        super.onStop();
        if ( ((VelmeRoApplication)activity.getApplication()).getRequestQueue() != null)
            ((VelmeRoApplication)activity.getApplication()).getRequestQueue().cancelAll(this);

    }

    /**
     * Returns true only when a PushInfo under "extra_push" carries a non-empty url of the base
     * URL's origin, which is then loaded.
     */
    private boolean handlePushIntent(Intent launchIntent) {
        if (launchIntent == null || launchIntent.getExtras() == null) {
                Logger.info("url extra null");
            return false;
        }
        PushInfo pushinfo = (PushInfo) (launchIntent.getSerializableExtra("extra_push"));
        if (pushinfo == null) {
            Logger.info("url push obj null");
            return false;
        }

        String url = pushinfo.getUrl();
        if (TextUtils.isEmpty(url)) {
            Logger.info("url url null");
            return false;
        }
        String pushPath = Uri.parse(url).getPath();
        Logger.info("push open: " + pushPath);
        // The event name is built from the URL path, e.g. "/news/1" gives "push_open_/news/1".
        GaTracker.trackEvent(this, String.format("push_open_%s", pushPath));
        // Same origin rule as launch URIs: the extra may come from any app.
        if (!hasSameOrigin(url, Urls.getBaseUrl())) {
            return false;
        }

        Logger.info("url push goto: " + url);
        webView.loadUrl(url);
        return true;
    }

    /**
     * Handles a launch URI whose authority is "home", e.g. "...://home?id=page" loads the base URL
     * followed by "page".
     */
    private boolean handleLaunchUri(Intent launchIntent) {
        if (launchIntent == null) {
            return false;
        }

        Uri uri = launchIntent.getData();
        if (uri == null) {
            return false;
        }

        Logger.info("launch uri: " + uri.toString());
        Logger.info("launch authority: " + uri.getAuthority());
        if (!"home".equals(uri.getAuthority())) {
            return false;
        }

        String query = uri.getQuery();
        Logger.info("launch query: " + query);
        Map<String, String> params = StringUtils.parseQueryString(query);
        if (!params.containsKey("id")) {
            return false;
        }

        String pageId = params.get("id");
        Logger.info("launch pageId: " + pageId);
        // The id is appended as is, so the origin check below refuses the result when the
        // concatenation ends up with a different scheme or authority.
        String launchUrl = Urls.getBaseUrl() + pageId;
        if (!hasSameOrigin(launchUrl, Urls.getBaseUrl())) {
            return false;
        }
        webView.loadUrl(launchUrl);
        return true;
    }

    /**
     * Origin here means scheme plus authority (host, port and user info), compared
     * case-sensitively.
     */
    private static boolean hasSameOrigin(String url, String baseUrl) {
        Uri target = Uri.parse(url);
        Uri base = Uri.parse(baseUrl);
        return TextUtils.equals(target.getScheme(), base.getScheme())
                && TextUtils.equals(target.getAuthority(), base.getAuthority());
    }

    /**
     * Called on the main thread by StartupRunnable; UserInfoCallback then either continues with
     * continueStartup or finishes the activity.
     */
    final void loadUserInfo() {
        ApiClient.postJson(Urls.getLoginUrl(), new UserInfoCallback(this), null, this);
    }

    /**
     * Runs only after login succeeded, so the user name read by the upload and registration steps
     * is the one just stored.
     */
    final void continueStartup() {
        boolean isPre = false;
        Logger.info("prein?: " + isPre);
        if (!Prefs.isAgreement(this)) {
        }

        uploadAppListIfLoggedIn();

        if (!checkPlayServices()) {
        }
        DorlaTroSetup.initDorlaTro(this);

        checkRegistration();

        // Only one entry point loads a page; the root URL is the fallback when none applies.
        boolean handled = handlePushIntent(getIntent());

        /* URI Schemeでアプリを起動 */
        if (!handled) {
            handled = handleLaunchUri(getIntent());
        }

        /* インストール経由での起動 */
        if (!handled) {
            handled = handleReferrer();
        }

        if (!handled) {
            webView.loadUrl(Urls.getRootUrl());
        }

        if ( Prefs.isAlogOptIn(this) ) {
            VelmeRoApplication.enableAlog();
        }
    }

    private boolean checkPlayServices() {
        int resultCode = com.google.android.gms.common.GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if( resultCode != com.google.android.gms.common.ConnectionResult.SUCCESS) {
            if( com.google.android.gms.common.GooglePlayServicesUtil.isUserRecoverableError(resultCode) ) {
                Dialog dialog = com.google.android.gms.common.GooglePlayServicesUtil.getErrorDialog(resultCode, this, 9000);
                dialog.show();
            } else {
                Logger.warn("This device is not supported.");
            }
            return false;
        }
        return true;
    }

    /**
     * Without a stored user name a login request goes first, and RegisterCallback then starts the
     * unregister task.
     */
    private void checkRegistration() {
        Logger.info("test:Start checkRegistration()");

        boolean registered = Prefs.isGcmRegistered(this);

        if (TextUtils.isEmpty(Prefs.getUserName(this))) {
            Logger.info("regist: given username yet. call Register");
            requestUserRegistration();
        } else if (!registered) {
            Logger.info("regist: not registered. call GCM");
            startGcmUnregister();
        } else {
            Logger.info("regist: regId and userName are exist");
            Logger.info("regist: regist id is = " + Prefs.getGcmRegisterId(this));
            startGcmRegistration();
        }
    }

    /**
     * Package-private so RegisterCallback can call it once its login request returns.
     */
    final void startGcmUnregister() {
        Logger.info("registrationGCM start");
        Logger.info("unregister start");
        com.google.android.gms.gcm.GoogleCloudMessaging gcm = com.google.android.gms.gcm.GoogleCloudMessaging.getInstance(activity);

        unregisterTask = new GcmUnregisterTask(gcm,activity);
        unregisterTask.execute();
    }

    private void startGcmRegistration() {
        Logger.info("registrationGCM start");
        com.google.android.gms.gcm.GoogleCloudMessaging gcm = com.google.android.gms.gcm.GoogleCloudMessaging.getInstance(activity);

        registerTask = new GcmRegisterTask(gcm, activity);
        registerTask.execute();
    }

    private void requestUserRegistration() {
        ApiClient.postJson(Urls.getLoginUrl(), new RegisterCallback(this), null, this);
    }

    private void uploadAppListIfLoggedIn() {
        if (!TextUtils.isEmpty(Prefs.getUserName(this))) {
            AppListUploader.uploadAppList(this);
        }
    }

    // Handle install referrer
    private boolean handleReferrer() {
        // The stored install target is cleared before it is used, so a referrer is handled at most
        // once.
        if (!TextUtils.isEmpty(Prefs.getInstall(activity))) {
            String target_url = Prefs.getInstall(activity);
            Prefs.setInstall(activity, null);
            Logger.info("referrer target url: " + target_url);
            if (!TextUtils.isEmpty(target_url)) {
                // Same origin rule as launch URIs, checked against the root URL.
                String referrerUrl = Urls.getRootUrl() + target_url;
                if (!hasSameOrigin(referrerUrl, Urls.getRootUrl())) {
                    return false;
                }
                webView.loadUrl(referrerUrl);
                return true;
            }
        }
        return false;
    }

    private void showExitDialog() {
        com.selnora.android.dialoghelper.DialogHelper.create(this).setTitle(R.string.dialog_exit_title).setMessage(R.string.dialog_item_exit_ok).
                setNegativeButton(R.string.dialog_item_exit_ng).setPositiveButton(R.string.dialog_item_exit).show();
    }

    @Override
    public void onOptionSelected(int which) {

    }

    /**
     * Of the dialog callbacks only this one acts, and it closes the activity.
     */
    @Override
    public void onPositiveClick(DialogInterface dialogInterface, int which) {
        finish();
    }

    public View inflateView(int id) {
        return View.inflate(this, id, null);
    }

    @Override
    public void onItemSelected(DialogInterface dialogInterface, int which) {

    }

    @Override
    public void onNegativeClick(DialogInterface dialogInterface, int which) {

    }

    @Override
    public void onNeutralClick(DialogInterface dialogInterface, int which) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        ImagePicker.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back leaves the fullscreen view and does nothing else.
        if (webView.isCustomViewShowing()) {
            webView.hideCustomView();
            return;
        }
        // The trailing slash is trimmed so the base URL matches whether or not the page URL ends
        // with "/".
        String currentUrl = Urls.trimTrailingSlash(webView.getCurrentUrl());

        // On the base page Back asks to exit instead of going back in history.
        if (Urls.getBaseUrl().equals(currentUrl)) {
            showExitDialog();
        } else if (webView.canGoBack()) {
            webView.goBack();
        } else {
            showExitDialog();
        }
    }


}
