/*
 * Closes the dialog it is attached to on any button click, whatever the which value.
 */
package com.solvelin.superbaby;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final AboutDialogFragment host;

    DismissClickListener(AboutDialogFragment activity) {
        this.host = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
