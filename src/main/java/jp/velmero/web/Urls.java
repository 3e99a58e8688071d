/*
 * Builds the server endpoint URLs from Config and classifies URLs: whether a host belongs to an
 * allowed set of domains, whether a link is mailto, and which key-value pairs an intent link
 * carries. Endpoints come either from Config.getApiUrl plus a file name or from Config.resolveUrl
 * with a relative path.
 */
package jp.velmero.web;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

import jp.velmero.util.Config;
import jp.velmero.util.Logger;

/**
 * API
 */
public class Urls {

    public static String getRootUrl() {
        return Config.getBaseUrl();
    }

    public static String getBaseUrl() {
        return trimTrailingSlash(getRootUrl());
    }

    public static boolean isVelmeRoUrl(String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        // Only http and https URLs can match.
        if (!scheme.equals("http") && !scheme.equals("https")) {
            return false;
        }
        String host = uri.getHost();
        if (host == null) {
            return false;
        }
        // Levels stay null for hosts with fewer labels, and calling equals on the literals
        // tolerates that.
        String topLevelDomain = null;
        String secondLevelDomain = null;
        String thirdLevelDomain = null;
        String domainSeparator = "\\.";
        String[] domainLevels = host.split(domainSeparator);
        if (domainLevels.length >= 1) {
            topLevelDomain = domainLevels[domainLevels.length - 1];
        }
        if (domainLevels.length >= 2) {
            secondLevelDomain = domainLevels[domainLevels.length - 2];
        }
        if (domainLevels.length >= 3) {
            thirdLevelDomain = domainLevels[domainLevels.length - 3];
        }
        // Some domains accept any subdomain under the second level, while others demand a specific
        // third level.
        return ("example".equals(topLevelDomain) && "rewardsapp".equals(secondLevelDomain)) ||
                ("example".equals(topLevelDomain) && "mediahub".equals(secondLevelDomain)) ||
                ("example".equals(topLevelDomain) && "adnet".equals(secondLevelDomain) && "track".equals(thirdLevelDomain)) ||
                ("example".equals(topLevelDomain) && "adnet".equals(secondLevelDomain) && "landing".equals(thirdLevelDomain)) ||
                ("jp".equals(topLevelDomain) && "auone".equals(secondLevelDomain)) ||
                ("com".equals(topLevelDomain) && "au-market".equals(secondLevelDomain) && "auth".equals(thirdLevelDomain)) ||
                ("co".equals(topLevelDomain) && "lobi".equals(secondLevelDomain) && "web".equals(thirdLevelDomain));
    }

    public static boolean isMailtoUrl(String url) {
        // Case-sensitive prefix check.
        return url.startsWith("mailto:");
    }

    public static String getLoginUrl() {
        // No separator is inserted between the API URL and the file name.
        return Config.getApiUrl() + "login.json";
    }

    public static Map<String, String> parseIntentParams(String url) {
        Map<String, String> params = null;
        // Returns null for non-intent links, a missing fragment or a malformed segment.
        if (url.startsWith("intent://")) {
            Uri uri = Uri.parse(url);
            Logger.info("url fragment: " + uri.getFragment());
            if (uri.getFragment() == null) {
                return null;
            }
            String[] fragments = uri.getFragment().split(";");
            params = new HashMap<String, String>();
            try {
                // The loop skips the first and last segments, so "Intent;scheme=a;package=b;end"
                // yields {scheme=a, package=b}.
                for (int i = 1; i < fragments.length - 1; i++) {
                    // A segment without a value, such as "k" or "k=", throws, which discards the
                    // whole map and returns null; "k=v=w" keeps only "v".
                    String[] p = fragments[i].split("=");
                    params.put(p[0], p[1]);
                }
            } catch (ArrayIndexOutOfBoundsException e) {
                Logger.info(e.getMessage());
                params = null;
            }
        }
        return params;
    }

    public static String getSaveInstallAppUrl() {
        return Config.getApiUrl() + "saveinstallapp.json";
    }

    public static String trimTrailingSlash(String url) {
        // Only one slash is removed, so "a//" becomes "a/".
        return url.replaceFirst("/$", "");
    }

    public static String getPushUrl() {
        return Config.getApiUrl() + "push.json";
    }

    public static String getWebViewLogUrl() {
        return Config.resolveUrl("log/webview.json");
    }

    public static String getAppLaunchLogUrl() {
        return Config.resolveUrl( "log/applaunch.json");
    }

    public static String getImageUploadUrl() {
        return Config.resolveUrl( "image/upload.json");
    }

    public static String getAddedAppsUrl() {
        return Config.resolveUrl( "apppackage/added.json");
    }

    public static String getRemovedAppsUrl() {
        return Config.resolveUrl( "apppackage/removed.json");
    }

    public static String getReferrerUrl() {
        return Config.resolveUrl( "web/referrer.json");
    }
}
