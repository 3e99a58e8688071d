/*
 * Fluent builder that collects dialog text and flags, then shows them as an AlertDialogFragment
 * through the activity's support fragment manager. Each int setter looks up its string resource
 * and delegates to the String overload, so both paths store into the same field. Fields start as
 * empty strings and true, and show builds a new fragment from whatever they hold at that moment.
 */
package com.selnora.android.dialoghelper;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

public class DialogBuilder{

    private Context context;
    private String title = "";
    private String message = "";
    private String positiveLabel = "";
    private String negativeLabel = "";
    private String neutralLabel = "";
    private String tag = "";
    private Boolean cancelable = true;
    private Boolean canceledOnTouchOutside = true;
    private AlertDialogFragment dialogFragment;

    /**
     * Package-private, so instances come from DialogHelper.create; the context is used later both
     * for resource lookups and for the FragmentActivity cast in show.
     */
    DialogBuilder(Context context) {
        this.context = context;
    }

    public DialogBuilder setTitle(int titleId) {
        return setTitle(context.getResources().getString(titleId));
    }

    public DialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * Shows nothing when the context is not a FragmentActivity. Each call builds a fresh fragment
     * and replaces the stored reference.
     */
    public void show() {
        if (DialogHelper.isFragmentActivity(context)) {
            FragmentManager fm = ((FragmentActivity) context).getSupportFragmentManager();
            dialogFragment = AlertDialogFragment.newInstance(title, message, positiveLabel
                    , negativeLabel, neutralLabel, cancelable, canceledOnTouchOutside);
            dialogFragment.show(fm, tag);
        }
    }

    public DialogBuilder setMessage(int messageId) {
        return setMessage(context.getResources().getString(messageId));

    }

    public DialogBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    public DialogBuilder setPositiveButton(int positiveTextId) {
        return setPositiveButton(context.getResources().getString(positiveTextId));
    }

    public DialogBuilder setPositiveButton(String positiveText) {
        positiveLabel = positiveText;
        return this;
    }

    public DialogBuilder setNegativeButton(int negativeTextId) {
        return setNegativeButton(context.getResources().getString(negativeTextId));

    }

    public DialogBuilder setNegativeButton(String negativeText) {
        negativeLabel = negativeText;
        return this;
    }

}
