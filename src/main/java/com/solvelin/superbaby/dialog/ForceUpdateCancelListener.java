/*
 * Reports the Exit button of the forced-update dialog to its listener as dlg_tag_force_update with
 * BUTTON_NEGATIVE, and does nothing without a listener.
 */
package com.solvelin.superbaby.dialog;

import android.content.DialogInterface;

class ForceUpdateCancelListener implements DialogInterface.OnClickListener {
    final UpdateDialog dialog;

    ForceUpdateCancelListener(UpdateDialog d) {
        dialog = d;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (this.dialog.listener != null) {
            this.dialog.listener.onDialogResult("dlg_tag_force_update", DialogInterface.BUTTON_NEGATIVE);
        }
    }
}
