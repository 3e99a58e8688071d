/*
 * Checks the installed-app upload. Package names are hashed with SHA-1, changes against the hashes
 * kept in the "app_list" preferences are posted to saveinstallapp.json, and those preferences
 * change only after the server accepts the upload. A request-finished listener on the
 * application's Volley queue counts completed uploads so the test can wait for each one. The
 * queue's sequence number shows whether a call queued anything at all.
 */
package jp.velmero.helper;

import static jp.velmero.AppTestSupport.await;
import static jp.velmero.AppTestSupport.startHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.android.volley.RequestQueue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import jp.velmero.VelmeRoApplication;
import jp.velmero.activity.HomeActivity;
import jp.velmero.util.Prefs;
import jp.velmero.AppTestSupport;
import jp.velmero.util.StringUtils;

@RunWith(RobolectricTestRunner.class)
public class AppListUploaderTest extends AppTestSupport {

    /**
     * Added and removed app hashes go to saveinstallapp.json and are remembered only once
     * the server accepts them; with no change nothing is sent.
     */
    @Test
    public void uploadsChangesAndRemembersThemOnlyWhenAccepted() {
        Application app = RuntimeEnvironment.getApplication();
        // Each remembered hash is stored as a key in this file; only the keys are checked.
        SharedPreferences remembered = app.getSharedPreferences("app_list", Context.MODE_PRIVATE);
        String self = StringUtils.sha1Hex(app.getPackageName());
        String game = StringUtils.sha1Hex("com.example.game");
        // Installed before start-up, so the first upload carries two hashes: this app's own and
        // the game's.
        install("com.example.game");

        // Home startup uploads the first list.
        HomeActivity home = startHome(null).get();
        String user = Prefs.getUserName(app);
        // Once the game's hash is remembered, the first upload has been answered, so the server's
        // set can be read.
        await(() -> remembered.contains(game));
        assertEquals(new HashSet<>(Set.of(self, game)), server.appHashes.get(user));

        RequestQueue queue = ((VelmeRoApplication) app).getRequestQueue();
        AtomicInteger finished = new AtomicInteger();
        // Volley calls this listener when a request finishes, whether it succeeded or failed, so
        // refused uploads are counted too.
        queue.addRequestFinishedListener(request -> {
            if (request.getUrl().endsWith("saveinstallapp.json")) {
                finished.incrementAndGet();
            }
        });

        shadowOf(app.getPackageManager()).removePackage("com.example.game");
        AppListUploader.uploadAppList(home);
        // One more finished upload; after the removal, both the server and the preferences hold
        // only this app's hash.
        await(() -> finished.get() == 1);
        assertEquals(Set.of(self), server.appHashes.get(user));
        assertEquals(Set.of(self), remembered.getAll().keySet());

        // Nothing changed: no request is queued (each queued request takes a sequence number).
        int sequence = queue.getSequenceNumber();
        AppListUploader.uploadAppList(home);
        // getSequenceNumber hands out a new number on each call, so a rise of exactly one (this
        // read) means uploadAppList queued nothing.
        assertEquals(sequence + 1, queue.getSequenceNumber());

        // Refused (the server no longer knows the device): the change is not remembered.
        server.users.clear();
        install("com.example.news");
        AppListUploader.uploadAppList(home);
        // Waits for the refused upload to finish, so the preferences are read after its answer was
        // handled.
        await(() -> finished.get() == 2);
        assertFalse(remembered.contains(StringUtils.sha1Hex("com.example.news")));
        assertTrue(remembered.contains(self));
    }

    /**
     * Registers a minimal package with the shadow package manager, with the name set on its
     * ApplicationInfo as well.
     */
    private static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }
}
