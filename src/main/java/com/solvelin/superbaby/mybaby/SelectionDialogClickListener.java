/*
 * On a selection dialog click, resets the fragment's prevComplete to -1, then reports the vaccine
 * item's selected position to the listener.
 */
package com.solvelin.superbaby.mybaby;

import android.content.DialogInterface;

class SelectionDialogClickListener implements DialogInterface.OnClickListener {
    final VaccineEditDialog fragment;

    SelectionDialogClickListener(VaccineEditDialog dx1) {
        this.fragment = dx1;
    }

    @Override
    public void onClick(DialogInterface d, int i) {
        // The reset happens even when no listener is set.
        fragment.prevComplete = -1;
        if (fragment.listener != null) {
            int checkStatus = fragment.vaccineItem.getSelectedPosition();
            fragment.listener.onItemSelected(checkStatus);
        }
    }
}
