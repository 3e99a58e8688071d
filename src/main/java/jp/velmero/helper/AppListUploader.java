package jp.velmero.helper;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.velmero.VelmeRoApplication;
import jp.velmero.web.ApiClient;
import jp.velmero.web.Urls;
import jp.velmero.util.Logger;
import jp.velmero.util.StringUtils;

/**
 * Sends only changes since the last accepted upload. The "app_list" prefs hold SHA-1 hashes of
 * package names, each mapped to the time it was first seen.
 */
public class AppListUploader {
    private static String join(CharSequence delimiter, Iterable<String> elements) {
        StringBuilder sb = new StringBuilder();
        for (String elem : elements) {
            if (sb.length() > 0) {
                sb.append(delimiter);
            }
            sb.append(elem);
        }
        return sb.toString();
    }

    private static Set<String> getInstalledAppPackages() {
        List<ApplicationInfo> packages = VelmeRoApplication.getInstance().getPackageManager().
                getInstalledApplications(PackageManager.GET_META_DATA);
        Set<String> packageSet = new HashSet<String>();
        int count = 0;
        for (ApplicationInfo packageInfo : packages) {
            // System apps are skipped.
            if ((packageInfo.flags & ApplicationInfo.FLAG_SYSTEM)==ApplicationInfo.FLAG_SYSTEM) {
                continue;
            }
            packageSet.add(StringUtils.sha1Hex(packageInfo.packageName));
            // At most 300 hashes per scan. Which ones depends on the order PackageManager returns.
            if (++count >= 300) {
                break;
            }
        }
        return packageSet;
    }

    public static void uploadAppList(Activity activity) {
        SharedPreferences sp = VelmeRoApplication.getInstance().getSharedPreferences("app_list", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        Set<String> currentPackageSet = getInstalledAppPackages();
        final List<String> added = new ArrayList<String>();
        final List<String> deleted = new ArrayList<String>();

        // Check additions
        for (String currentPackage: currentPackageSet) {
            // Additions go only to the editor, so the deletion loop below still reads the stored
            // set without them.
            if (!sp.contains(currentPackage)) {
                added.add(currentPackage);
                editor.putLong(currentPackage, System.currentTimeMillis());
            }
        }

        // Check deletions
        for (String recordedPackage: sp.getAll().keySet()) {
            if (!currentPackageSet.contains(recordedPackage)) {
                deleted.add(recordedPackage);
                editor.remove(recordedPackage);
            }
        }

        // When nothing changed, no request is sent and the editor is dropped uncommitted.
        if (deleted.size() == 0 && added.size() == 0) {
            return;
        }
        Map<String, String> params = new HashMap();

        // Lists are comma-joined, e.g. ["a","b"] gives "a,b", and an empty list gives "".
        params.put("add_app_list", join(",", added));
        params.put("del_app_list", join(",", deleted));

        Logger.info("add:" + params.get("add_app_list"));
        Logger.info("del:" + params.get("del_app_list"));
        // The editor is committed only if the server accepts, so after a failure the same diff is
        // sent again next time.
        ApiClient.postJson(Urls.getSaveInstallAppUrl(), new EditorCallback(editor), params, activity);
    }


}
