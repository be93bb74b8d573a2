/*
 * Reports the single OK button of the UpdateDialog to its listener as dlg_tag_disable_app with
 * BUTTON_POSITIVE, and does nothing without a listener.
 */
package com.solvelin.superbaby.dialog;

import android.content.DialogInterface;

class DisableAppListener implements DialogInterface.OnClickListener {
    final UpdateDialog dialog;

    DisableAppListener(UpdateDialog d) {
        dialog = d;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (this.dialog.listener != null) {
            this.dialog.listener.onDialogResult("dlg_tag_disable_app", DialogInterface.BUTTON_POSITIVE);
        }
    }
}
