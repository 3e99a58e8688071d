package jp.velmero.security;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.IOException;

import jp.velmero.util.Logger;

/**
 * Two heuristics, and either one is enough to mark the device as rooted.
 */
public class RootDetector {
    // root化されたデバイスかの判定
    public static boolean isRootUser() {
        // Starts as true: any su binary that can be launched counts as root, and only a failure to
        // launch it clears the flag.
        boolean bReturn = true;

        Logger.info("isRootUser start");
        try{
            // Runtime.exec throws IOException when no su command can be run. Where su starts a
            // shell, closing its stdin lets it exit, so the wait ends.
            Process process = Runtime.getRuntime().exec("su");
            process.getOutputStream().close();
            process.waitFor();
            process.destroy();

            Logger.info("isRootUser true end");

        }catch(IOException e){
            e.printStackTrace();
            bReturn = false;
            Logger.info("isRootUser false end");

        }catch(InterruptedException e){
            // The su process was already started, so an interrupted wait still reports root.
            e.printStackTrace();
            Logger.info("isRootUser true interrupt end");

        }
        return bReturn;
    }

    // root化を行なうApkをインストールしているかの判定
    public static boolean isSuApkInstalled( Context context ) {
        boolean bReturn = false;

        Logger.info("isInstalledSUApk start");
        // A lookup throws NameNotFoundException when its package is absent; any one of the three
        // found is enough.
        for (String suPackage : new String[] {"com.noshufou.android.su", "eu.chainfire.supersu",
                "eu.chainfire.supersu.pro"}) {
            try {
                context.getPackageManager().getApplicationInfo(suPackage,0);

                bReturn = true;
                Logger.info("isInstalledSUApk true end");
                break;

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();

                Logger.info("isInstalledSUApk false end");

            }
        }
        return bReturn;
    }

    // root化されたデバイスかの判定
    public static boolean isRooted(final Context context){
        // Short-circuits, so the package lookups run only when launching su failed.
        return  isRootUser() || isSuApkInstalled(context);
    }
}
