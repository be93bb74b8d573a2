/*
 * On OK, turns the fragment's selected index into a region label and passes it to the callback;
 * without a callback the click does nothing. OK is enabled only after an item is picked.
 */
package com.solvelin.superbaby;

import android.content.DialogInterface;

class RegionConfirmListener implements DialogInterface.OnClickListener {

    final RegionDialogFragment dialog;

    RegionConfirmListener(RegionDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if(this.dialog.callback != null) {

            String region = this.dialog.getRegionName(this.dialog.selectedIndex);

            this.dialog.callback.onRegionSelected(region);
        }
    }
}
