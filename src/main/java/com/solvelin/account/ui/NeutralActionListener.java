/*
 * Neutral-button click handler for a CommonDialogFragment: dismisses the dialog first, then passes
 * its tag to the callback's onNeutral if a callback is set.
 */
package com.solvelin.account.ui;

import android.content.DialogInterface;

class NeutralActionListener implements DialogInterface.OnClickListener {

    final CommonDialogFragment dialog;

    NeutralActionListener(CommonDialogFragment fragment) {
        this.dialog = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.dialog.dismiss();
        if (this.dialog.callback != null) {
            this.dialog.callback.onNeutral(this.dialog.tag);
        }
    }
}
