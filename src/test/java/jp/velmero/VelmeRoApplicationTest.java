/*
 * Checks that application start-up has already set up the app when a test runs: the singleton, the
 * root flag, the stored version code, the request queue and the configuration. It also checks that
 * root detection reacts to a single installed su manager package. Both tests read the Application
 * that Robolectric built, so they rely on its onCreate having finished before the first assertion;
 * only the background thread is awaited explicitly.
 */
package jp.velmero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.velmero.security.RootDetector;
import jp.velmero.util.Config;
import jp.velmero.util.DeviceInfo;
import jp.velmero.util.Prefs;

@RunWith(RobolectricTestRunner.class)
public class VelmeRoApplicationTest {

    /**
     * Robolectric has run Application.onCreate as Android does; each step ran, Config.init
     * (the last one) included.
     */
    @Test
    public void onCreateRunsEveryStartupStep() throws Exception {
        VelmeRoApplication app = (VelmeRoApplication) RuntimeEnvironment.getApplication();
        assertSame(app, VelmeRoApplication.getInstance());
        assertEquals(RootDetector.isRooted(app), VelmeRoApplication.isRooted());
        // The version-code checks come after this join, so they read prefs only once the
        // background thread has ended (waiting at most 10 s).
        VelmeRoApplication.getBackgroundThread().join(10000);
        assertFalse(VelmeRoApplication.getBackgroundThread().isAlive());
        assertEquals(DeviceInfo.getVersionCode(), Prefs.getVersionCode(app));
        assertEquals(1, Prefs.getVersionCode(app));
        assertNotNull(app.getRequestQueue());
        // The two differ: a relative path resolves against the local test host on port 18080, not
        // against the base URL returned above.
        assertEquals("https://www.rewardsapp.example/", Config.getBaseUrl());
        assertEquals("http://localhost:18080/log/webview.json", Config.resolveUrl("log/webview.json"));
    }

    /** One su manager package installed is enough to mark the device as rooted. */
    @Test
    public void anyOneSuManagerPackageCountsAsRooted() {
        VelmeRoApplication app = (VelmeRoApplication) RuntimeEnvironment.getApplication();
        // A fresh shadow package manager holds no su manager, so the check starts false;
        // installing one package is enough to make it true.
        assertFalse(RootDetector.isSuApkInstalled(app));
        PackageInfo superSu = new PackageInfo();
        superSu.packageName = "eu.chainfire.supersu";
        superSu.applicationInfo = new ApplicationInfo();
        shadowOf(app.getPackageManager()).installPackage(superSu);
        assertTrue(RootDetector.isSuApkInstalled(app));
    }
}
