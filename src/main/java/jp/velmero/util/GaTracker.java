package jp.velmero.util;

import android.app.Activity;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import jp.velmero.VelmeRoApplication;

/**
 * Google Analytics hits through the application's tracker.
 */
public class GaTracker {

    public static void trackScreen(Activity activity, String screenName) {
        Tracker tracker = ((VelmeRoApplication) activity.getApplication()).getTracker();
        tracker.setScreenName(screenName);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * The action is sent under the activity's name as category.
     */
    public static void trackEvent(Activity activity, String action) {
        Tracker tracker = ((VelmeRoApplication) activity.getApplication()).getTracker();
        tracker.send(new HitBuilders.EventBuilder(activity.getClass().getSimpleName(), action).build());
    }
}
