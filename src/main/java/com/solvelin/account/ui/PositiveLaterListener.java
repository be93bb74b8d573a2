/*
 * Handles a positive-button click on a CommonDialogFragment: dismisses the dialog, then hands its
 * tag to the callback's onPositive when one is set.
 */
package com.solvelin.account.ui;

import android.content.DialogInterface;

class PositiveLaterListener implements DialogInterface.OnClickListener {

    final CommonDialogFragment dialog;

    PositiveLaterListener(CommonDialogFragment fragment) {
        this.dialog = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.dialog.dismiss();
        if (this.dialog.callback != null) {
            this.dialog.callback.onPositive(this.dialog.tag);
        }
    }
}
