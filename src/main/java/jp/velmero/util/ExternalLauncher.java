package jp.velmero.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Hands URLs and apps over to other apps.
 */
public class ExternalLauncher {

    public static void openInBrowser(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        context.startActivity(intent);
    }

    /**
     * For mailto: links, opened in a mail app.
     */
    public static void openExternal(Activity activity, String url) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
        activity.startActivity(intent);
    }

    /**
     * Starts the app, or opens its store page when it isn't installed. Nothing happens without a
     * package name.
     */
    public static void launchPackage(Activity activity, String packageName) {
        if (packageName == null) {
            Logger.info("launchPackage: no package");
            return;
        }
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        }
        activity.startActivity(intent);
    }
}
