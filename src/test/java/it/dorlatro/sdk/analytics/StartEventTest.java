/*
 * Starts HomeActivity while the ApiServer from AppTestSupport answers, and passes once the
 * EventSdk tag has logged the start_event; it polls for up to 30 s, running the main looper every
 * 50 ms so posted results are handled.
 */
package it.dorlatro.sdk.analytics;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import jp.velmero.activity.HomeActivity;
import jp.velmero.AppTestSupport;

@RunWith(RobolectricTestRunner.class)
public class StartEventTest extends AppTestSupport {

    @Test
    public void homeStartupSendsStartEvent() throws Exception {
        Robolectric.buildActivity(HomeActivity.class).setup();
        long end = System.currentTimeMillis() + 30000;
        while (!startEventSent() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(startEventSent());
    }

    private static boolean startEventSent() {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EventSdk")) {
            // Matches the exact substring "event":"start_event", so JSON written with spaces
            // around the colon would not match.
            if (item.msg.contains("\"event\":\"start_event\"")) {
                return true;
            }
        }
        return false;
    }
}
