/*
 * When the dialog appears, enables OK only if an item is already selected. For example, recreation
 * can restore index 2, which enables OK; at -1 it stays disabled.
 */
package com.solvelin.superbaby;

import android.content.DialogInterface;

class RegionDialogShowListener implements DialogInterface.OnShowListener {

    final RegionDialogFragment dialog;

    RegionDialogShowListener(RegionDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onShow(DialogInterface dialog) {

        if(this.dialog.selectedIndex == -1) {
            this.dialog.dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
        } else {
            this.dialog.dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
        }
    }
}
