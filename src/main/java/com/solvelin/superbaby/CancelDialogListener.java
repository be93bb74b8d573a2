/*
 * Dismisses the dialog it is attached to on any button click. The click handler never reads the
 * activity reference it holds.
 */
package com.solvelin.superbaby;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {

    final SettingsActivity activity;

    CancelDialogListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
