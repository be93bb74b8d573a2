/*
 * Negative-button click handler for a CommonDialogFragment: dismisses the dialog first, then
 * passes its tag to the callback's onNegative if a callback is set.
 */
package com.solvelin.account.ui;

import android.content.DialogInterface;

class NegativeActionListener implements DialogInterface.OnClickListener {

    final CommonDialogFragment dialog;

    NegativeActionListener(CommonDialogFragment fragment) {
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
