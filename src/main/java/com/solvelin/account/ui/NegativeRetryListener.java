/*
 * Handles a negative-button click on a CommonDialogFragment: dismisses the dialog, then hands its
 * tag to the callback's onNegative when one is set.
 */
package com.solvelin.account.ui;

import android.content.DialogInterface;

class NegativeRetryListener implements DialogInterface.OnClickListener {

    final CommonDialogFragment dialog;

    NegativeRetryListener(CommonDialogFragment fragment) {
        this.dialog = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.dialog.dismiss();
        if (this.dialog.callback != null) {
            this.dialog.callback.onNegative(this.dialog.tag);
        }
    }
}
