/*
 * Builds an alert dialog from texts stored in the fragment's arguments and routes each button
 * click to the hosting activity. onCreateDialog reads the arguments without a null check, so the
 * fragment has to be created through newInstance, which fills them.
 */
package com.selnora.android.dialoghelper;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;

/**
 * Shows the texts collected by DialogBuilder. Parts with empty text are left out, and button
 * clicks go to the activity when it is a DialogActionListener.
 */
public class AlertDialogFragment extends DialogFragment
        implements DialogInterface.OnClickListener {

    /**
     * newInstance writes these keys and onCreateDialog reads them, so the two methods must use the
     * same strings.
     */
    private static final String KEY_TITLE = "title";
    private static final String KEY_MESSAGE = "message";
    private static final String KEY_POSITIVE = "positive";
    private static final String KEY_NEGATIVE = "negative";
    private static final String KEY_NEUTRAL = "neutral";
    private static final String KEY_CANCELED_ON_TOUCH_OUTSIDE = "canceledOnTouchOutside";

    /**
     * The texts go into the arguments, so the fragment can be recreated with them.
     */
    public static AlertDialogFragment newInstance(String title, String message, String positiveLabel,
            String negativeLabel, String neutralLabel, Boolean cancelable,
            Boolean canceledOnTouchOutside) {
        AlertDialogFragment fragment = new AlertDialogFragment();
        Bundle args = new Bundle();
        args.putString(KEY_TITLE, title);
        args.putString(KEY_MESSAGE, message);
        args.putString(KEY_POSITIVE, positiveLabel);
        args.putString(KEY_NEGATIVE, negativeLabel);
        args.putString(KEY_NEUTRAL, neutralLabel);
        // putBoolean takes a primitive, so a null canceledOnTouchOutside is unboxed here and
        // throws NullPointerException. The same holds for cancelable on the next line.
        args.putBoolean(KEY_CANCELED_ON_TOUCH_OUTSIDE, canceledOnTouchOutside);
        fragment.setArguments(args);
        fragment.setCancelable(cancelable);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // TextUtils.isEmpty is true for both null and "", so a missing text leaves that part out.
        // For example, a null neutralLabel gives a dialog with two buttons.
        if (!TextUtils.isEmpty(args.getString(KEY_TITLE))) {
            builder.setTitle(args.getString(KEY_TITLE));
        }
        if (!TextUtils.isEmpty(args.getString(KEY_MESSAGE))) {
            builder.setMessage(args.getString(KEY_MESSAGE));
        }
        if (!TextUtils.isEmpty(args.getString(KEY_POSITIVE))) {
            // Passing this as the listener sends every shown button to onClick below.
            builder.setPositiveButton(args.getString(KEY_POSITIVE), this);
        }
        if (!TextUtils.isEmpty(args.getString(KEY_NEGATIVE))) {
            builder.setNegativeButton(args.getString(KEY_NEGATIVE), this);
        }
        if (!TextUtils.isEmpty(args.getString(KEY_NEUTRAL))) {
            builder.setNeutralButton(args.getString(KEY_NEUTRAL), this);
        }
        Dialog dialog = builder.create();
        // This flag is set on the created Dialog, not on the builder. If the key is missing from
        // the arguments, getBoolean reads it as false.
        dialog.setCanceledOnTouchOutside(args.getBoolean(KEY_CANCELED_ON_TOUCH_OUTSIDE));
        return dialog;
    }

    /**
     * Passes a button click to the activity's matching DialogActionListener callback.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // If the host activity does not implement DialogActionListener, the click is ignored here.
        if (!(getActivity() instanceof DialogActionListener)) {
            return;
        }
        DialogActionListener listener = (DialogActionListener) getActivity();
        // which is one of the three BUTTON_ constants. Any other value matches no case, and no
        // callback runs.
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                listener.onPositiveClick(dialog, which);
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                listener.onNegativeClick(dialog, which);
                break;
            case DialogInterface.BUTTON_NEUTRAL:
                listener.onNeutralClick(dialog, which);
                break;
        }
    }
}
