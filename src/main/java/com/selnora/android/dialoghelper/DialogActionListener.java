/*
 * Callback contract for dialog events: item selection and the three button clicks, each with the
 * dialog and an index, plus an option choice given only by its index.
 */
package com.selnora.android.dialoghelper;

import android.content.DialogInterface;

public interface DialogActionListener {
    public void onItemSelected(DialogInterface dialogInterface, int which);
    public void onPositiveClick(DialogInterface dialogInterface, int which);
    public void onNegativeClick(DialogInterface dialogInterface, int which);
    public void onNeutralClick(DialogInterface dialogInterface, int which);
    public void onOptionSelected(int which);
}
