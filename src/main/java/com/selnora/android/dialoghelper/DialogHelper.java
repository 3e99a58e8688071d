/*
 * Entry point that hands out DialogBuilder instances and checks whether a context can host dialog
 * fragments.
 */
package com.selnora.android.dialoghelper;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

public class DialogHelper {

    private DialogHelper(){}

    public static DialogBuilder create(Context context){
        return new DialogBuilder(context);
    }

    /**
     * Logs a warning and returns false for any context that is not a FragmentActivity.
     */
    static boolean isFragmentActivity(Context context){
        if(context instanceof FragmentActivity){
            return true;
        }
        Log.w(DialogHelper.class.getSimpleName(), "FragmentActivity を継承していません.");
        return false;
    }


}
