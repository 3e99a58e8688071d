/*
 * Drives HomeActivity's Back handling through three web view states: the root page, another page
 * with history behind it, and that page again once goBack has consumed its entry. The test waits
 * for the first load and then seeds history by hand on the ShadowWebView. After each Back it reads
 * the latest AlertDialog, comparing object identity to tell a new dialog from the old one.
 */
package jp.velmero.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import jp.velmero.R;
import jp.velmero.AppTestSupport;
import jp.velmero.web.Urls;

@RunWith(RobolectricTestRunner.class)
public class ExitDialogTest extends AppTestSupport {

    @Test
    public void backOpensExitDialogOnBasePageOrWithoutHistoryElseGoesBack() throws Exception {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        WebView webView = activity.findViewById(R.id.home_webview);
        ShadowWebView web = shadowOf(webView);
        // Page loads call the web view client, as a real WebView does.
        web.performSuccessfulPageLoadClientCallbacks();
        // Idles the main looper every 50 ms until the first load is recorded, giving up after 30
        // s; if it never comes, the equality check below fails with null.
        long end = System.currentTimeMillis() + 30000;
        while (web.getLastLoadedUrl() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(Urls.getRootUrl(), web.getLastLoadedUrl());
        // Seeding history with the root URL gives the later goBack a target; the /news entry
        // pushed further down sits on top of it.
        web.pushEntryToHistory(Urls.getRootUrl());

        // On the base page: the exit dialog; its negative button leaves the activity open.
        activity.onBackPressed();
        AlertDialog dialog = showingDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        // Elsewhere with history: back in history, no dialog.
        String page = Urls.getBaseUrl() + "/news";
        web.pushEntryToHistory(page);
        // Reporting /news as started makes it the current page for the next Back.
        web.getWebViewClient().onPageStarted(webView, page, null);
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, web.getGoBackInvocations());
        assertEquals(Urls.getRootUrl(), webView.getUrl());
        // The latest dialog is still the one from the first Back, so this Back opened none.
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());

        // Elsewhere without history behind it: the exit dialog; its positive button closes the
        // activity.
        web.getWebViewClient().onPageStarted(webView, page, null);
        // goBack left the web view on the root entry, so with /news reported again there is
        // nothing behind it and Back falls to the exit dialog.
        activity.onBackPressed();
        showingDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    /**
     * Runs pending main-thread work so a dialog posted by Back is shown, then fails unless the
     * latest AlertDialog is showing.
     */
    private static AlertDialog showingDialog() {
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }
}
