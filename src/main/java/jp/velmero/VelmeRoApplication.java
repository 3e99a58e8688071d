/*
 * Application class that, only in the app's main process, silences standard output, prepares
 * analytics, Volley and log pipelines, and runs startup checks. onCreate publishes the singleton
 * before it starts two threads, because both read it through getInstance: one fetches the
 * advertising ID and the other writes the rooted flag. It then records install or update state in
 * preferences, builds the image loader, and waits for the root check before initializing Puree and
 * Config. In any other process onCreate returns early, so instance stays null there.
 */
package jp.velmero;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.android.alog.AlogLib;
import com.google.android.gms.analytics.Tracker;

import java.io.PrintStream;

import jp.velmero.log.AppFrequency;
import jp.velmero.log.AppLaunchLogUploader;
import jp.velmero.log.ConsoleLogEntry;
import jp.velmero.log.WebViewLogUploader;
import jp.velmero.util.Config;
import jp.velmero.util.DeviceInfo;
import jp.velmero.util.Logger;
import jp.velmero.util.Prefs;

/**
 * Application using alog lib.
 */
public class VelmeRoApplication extends Application {


    public boolean loggingEnabled = false;

    /**
     * Holds the advertising ID thread started in onCreate; it is null before that and in other
     * processes.
     */
    private static Thread backgroundThread;
    /**
     *  Global request queue
     */
    private RequestQueue requestQueue;
    /**
     * The {@link ImageLoader} used to do image loads.
     */
    private ImageLoader imageLoader;
    /**
     * Starts true, so isRooted reports rooted until the root check thread overwrites it.
     */
    static boolean rooted = true;
    static VelmeRoApplication instance;
    private Tracker tracker;

    public static boolean isRooted() {
        return rooted;
    }

    public static VelmeRoApplication getInstance(){
        return instance;
    }
    public static Thread getBackgroundThread() {
        return backgroundThread;
    }
    /**
     * Sends ConsoleLogEntry logs to the WebView uploader and AppFrequency logs to the launch
     * uploader, and both pass first through the one shared timestamp filter.
     */
    public static com.cookpad.puree.PureeConfiguration buildCookpadClient(Context context) {
        TimestampProcessor timestampProcessor = new TimestampProcessor();
        return new com.cookpad.puree.PureeConfiguration.Builder(context)
                .source(ConsoleLogEntry.class)
                .filter(timestampProcessor)
                .to(new WebViewLogUploader())
                .source(AppFrequency.class)
                .filter(timestampProcessor)
                .to(new AppLaunchLogUploader())
                .build();
    }
    /**
     * Enable the alog service
     */
    public static void enableAlog(){
        // getInstance is null when this is called before onCreate or outside the main process.
        AlogLib.getInstance().enable(getInstance());
        Logger.info("alog enable");
    }
    /**
     * Disable the alog service
     */
    public static void disableAlog(){
        AlogLib.getInstance().disable(getInstance());
        Logger.info("alog disable");
    }

    /**
     * Initialize the {@link ImageLoader}.
     */
    private void initImageLoader() {
        requestQueue = getRequestQueue();
        imageLoader = new ImageLoader(requestQueue, new BitmapCacheImpl(this));
    }

    /**
     * このバージョンで初回起動どうかチェック
     * アップデートインストール後の初回起動時は、このメソッドがtrueを返す
     */
    private boolean checkFirstLaunch() {
        int preVersion = Prefs.getVersionCode(instance);
        int nowVersion = DeviceInfo.getVersionCode();

        // Example: stored 0 counts as a first install, which resets the registration prefs and the
        // user name and returns true; stored 3 with current 4 is an update, which clears GCM
        // registration and returns true; stored 4 with current 4 returns false.
        if (preVersion == 0) {
            // 初回起動
            Prefs.setGcmRegistered(instance, false);
            Prefs.setGcmRegisterId(instance, "");
            Prefs.setVersionCode(instance, nowVersion);
            Prefs.setUserName(instance, "");
            return true;
        } else
        {
            // A stored user name equal to this fixed value is cleared on every launch after the
            // first, whether or not the version changed.
            if(Prefs.getUserName(instance).equals("52b10eb4cb9ab")){
                Logger.info("This user is dummy id. reset id");
                Prefs.setUserName(instance, "");
            }
            // A lower current version also returns false and leaves the stored version unchanged.
            if(nowVersion > preVersion) {
                // アップデート後の初回起動
                Prefs.setGcmRegistered(instance, false);
                Prefs.setGcmRegisterId(instance, "");
                Prefs.setVersionCode(instance, nowVersion);

                return true;
            }else{
                // ２回目以降の起動
                return false;
            }
        }
    }

    /**
     * Matches this process's PID against the running processes. If none match it returns an empty
     * string, and onCreate then takes the non-main-process path.
     */
    private String getCurrentProcessName() {
        int currentPid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
            if (processInfo.pid == currentPid) {
                return processInfo.processName;
            }
        }
        return "";
    }

    /**
     *
     * @return tracker
     */
    synchronized public Tracker getTracker() {
        // The method is synchronized, so concurrent first calls create only one Tracker.
        if (tracker == null) {
            tracker = com.google.android.gms.analytics.GoogleAnalytics.getInstance(this).newTracker(Config.trackingId);
        }
        return tracker;
    }
    /**
     * @return The request queue, the queue will be created if it is null.
     */
    public RequestQueue getRequestQueue() {
        // lazy initialize the request queue, the queue instance will be
        // created when it is accessed for the first time
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }
    /**
     * Adds the specified request to the global queue.
     * @param req
     */
    public <T> void addToRequestQueue(Request<T> req) {
        getRequestQueue().add(req);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        String name = getCurrentProcessName();
        Logger.info("process name="+name);
        // Any process whose name differs from the package name skips all of the setup below.
        if(!getPackageName().equals(name)){
            Logger.info("process for alog sdk");
            return;
        }
        // 標準出力を無効化
        PrintStream out = new PrintStream(new DiscardingOutputStream(this));
        // Both streams share one discarding PrintStream, so System.out and System.err output is
        // dropped for the rest of the process.
        System.setOut(out);
        System.setErr(out);
        // This must come before the thread starts, since both threads read the singleton through
        // getInstance.
        instance = this;
        getTracker();// tracker準備
        /**
         * rootチェック
         */
        Thread rootCheckThread = new Thread(new FlagLoaderRunnable(this));
        rootCheckThread.start();
        backgroundThread = new BackgroundInitThread(this);
        backgroundThread.start();
        /**
         * アップデート・インストール判定
         */
        checkFirstLaunch();
        /**
         * 画像のメモリキャッシュ開始
         */
        initImageLoader();
        /**
         * rootチェック完了のための待機
         */
        try {
            // Keeps onCreate waiting until the root check has written rooted. An interrupt
            // ends the wait early.
            rootCheckThread.join();
        } catch (InterruptedException e) {
        }

        /**
         * logキャッチャー開始
         */
        com.cookpad.puree.Puree.initialize(buildCookpadClient(this));
        Config.init();

    }
    @Override
    public void onTerminate() {
        // Only delegates to the superclass; nothing set up in onCreate is released here.
        super.onTerminate();
    }
}
