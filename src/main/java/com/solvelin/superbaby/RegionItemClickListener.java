/*
 * Stores the tapped item index in the shared field and enables OK. The null check skips the button
 * while the dialog field is unset.
 */
package com.solvelin.superbaby;

import android.content.DialogInterface;

class RegionItemClickListener implements DialogInterface.OnClickListener {

    final RegionDialogFragment dialog;

    RegionItemClickListener(RegionDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.dialog.selectedIndex = which;
        if(this.dialog.dialog != null) {
            this.dialog.dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                    .setEnabled(true);
        }
    }
}
