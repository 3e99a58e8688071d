package jp.velmero.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import jp.velmero.util.Logger;
import jp.velmero.util.Prefs;
import jp.velmero.util.StringUtils;

/**
 * Keeps the install referrer (com.android.vending.INSTALL_REFERRER): the raw string is uploaded
 * after the next login, and its "id" parameter, when present, is the page opened once after
 * install.
 */
public class InstallReferrerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String referrer = intent.getStringExtra("referrer");
        Logger.info("install referrer: " + referrer);
        if (referrer == null) {
            return;
        }
        Prefs.setReferrer(context, referrer);

        String pageId = StringUtils.parseQueryString(referrer).get("id");
        if (!TextUtils.isEmpty(pageId)) {
            Prefs.setInstall(context, pageId);
        }
    }
}
