package jp.velmero.util;

import android.app.Activity;

import it.dorlatro.sdk.analytics.EventSdk;
import it.dorlatro.sdk.analytics.EventSenderThread;

/**
 * Starts the Dorlatro analytics SDK.
 */
public class DorlaTroSetup {

    /**
     * Initialises the SDK with the app's context, then sends start_event on a new thread.
     */
    public static void initDorlaTro(Activity activity) {
        EventSdk.init(activity);
        new EventSenderThread().start();
    }
}
