package jp.velmero.util;

import com.cookpad.puree.Puree;

import jp.velmero.VelmeRoApplication;
import jp.velmero.log.AppFrequency;

/**
 * App-launch frequency reported by the page (JS command app_launch_log).
 */
public class Analysis {
    private static int frequency;

    /**
     * Keeps the frequency and sends it once through Puree to the app-launch log.
     */
    public static void setFrequencyAndStart(int frequency) {
        Analysis.frequency = frequency;
        Puree.send(new AppFrequency(VelmeRoApplication.getInstance().getPackageName(), frequency));
    }
}
