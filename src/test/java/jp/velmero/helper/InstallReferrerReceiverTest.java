/*
 * Follows an install referrer broadcast through three effects. The first HomeActivity start opens
 * the referrer's page, the test server records the upload after login, and prefs are cleared so a
 * second start lands on the root page.
 */
package jp.velmero.helper;

import static jp.velmero.AppTestSupport.await;
import static jp.velmero.AppTestSupport.lastLoadedUrl;
import static jp.velmero.AppTestSupport.startHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import jp.velmero.util.Prefs;
import jp.velmero.AppTestSupport;

@RunWith(RobolectricTestRunner.class)
public class InstallReferrerReceiverTest extends AppTestSupport {
    /**
     * The id parameter is percent-encoded; the page opened is the base URL plus its decoded value,
     * campaign/1.
     */
    private static final String REFERRER = "utm_source=mail&id=campaign%2F1";

    /**
     * The install referrer is kept, uploaded after the next login, and its page opened once.
     */
    @Test
    public void referrerIsUploadedAfterLoginAndItsPageOpenedOnce() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", REFERRER));
        // Runs the broadcast so the referrer is stored before the activity starts.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("https://www.rewardsapp.example/campaign/1", lastLoadedUrl(startHome(null).get()));
        String user = Prefs.getUserName(app);
        await(() -> server.referrers.containsKey(user));
        assertEquals(REFERRER, server.referrers.get(user));
        assertNull(Prefs.getReferrer(app));

        // The second start falls back to the root, showing the referrer's page is used only once.
        assertEquals("https://www.rewardsapp.example/", lastLoadedUrl(startHome(null).get()));
    }
}
