package jp.velmero.helper;

import android.content.Context;

import jp.velmero.util.Prefs;

public class BadgeUtil {
    public static void clearBadge(final Context context) {
        Prefs.setBadgeCount(context, 0);
        me.leolin.shortcutbadger.ShortcutBadger.removeCount(context);
    }

    public static void addBadge(final Context context, final int badgeCount) {
        // Adds to the stored count, e.g. stored 2 plus 3 shows 5.
        int newCount = Prefs.getBadgeCount(context) + badgeCount;
        Prefs.setBadgeCount(context, newCount);
        me.leolin.shortcutbadger.ShortcutBadger.applyCount(context, newCount);
    }
}
