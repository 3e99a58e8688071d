/*
 * Wraps a title-less progress dialog that can be shown on an Activity and later dismissed or
 * cancelled.
 */
package jp.velmero.web;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;

import jp.velmero.R;
import jp.velmero.util.Logger;

public class LoadingDialog {

    private Dialog dialog;

    public void dismiss() {

        if (dialog != null) {
            dialog.dismiss();
            Logger.info("Dialog: dismiss " + dialog.toString());
        }

        // Clearing the field makes a second dismiss or cancel a no-op.
        dialog = null;
    }

    public void show(Activity activity) {

        // Each call builds a fresh Dialog for the given Activity.
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.progress_dialog);
        dialog.show();
        Logger.info("Dialog: open " + dialog.toString());
    }

    public void cancel() {
        if (dialog != null) {
            dialog.cancel();
            Logger.info("Dialog: cancel " + dialog.toString());
        }
        dialog = null;
    }
}
