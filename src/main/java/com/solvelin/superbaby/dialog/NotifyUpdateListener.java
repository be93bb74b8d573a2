/*
 * Reports the OK button of the update notice to its listener as dlg_tag_notify_update with
 * BUTTON_POSITIVE, and does nothing without a listener.
 */
package com.solvelin.superbaby.dialog;

import android.content.DialogInterface;

class NotifyUpdateListener implements DialogInterface.OnClickListener {
    final UpdateDialog dialog;

    NotifyUpdateListener(UpdateDialog d) {
        dialog = d;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (this.dialog.listener != null) {
            this.dialog.listener.onDialogResult("dlg_tag_notify_update", DialogInterface.BUTTON_POSITIVE);
        }
    }
}
