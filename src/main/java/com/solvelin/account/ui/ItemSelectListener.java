/*
 * On a list-item click, dismisses the CommonDialogFragment, then, if it has a callback, reports
 * its tag, the clicked index and the selectItems entry at that index.
 */
package com.solvelin.account.ui;

import android.content.DialogInterface;

class ItemSelectListener implements DialogInterface.OnClickListener {

    final CommonDialogFragment dialog;

    ItemSelectListener(CommonDialogFragment fragment) {
        this.dialog = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.dialog.dismiss();
        if (this.dialog.callback != null) {
            this.dialog.callback.onItemSelected(this.dialog.tag, which, this.dialog.selectItems[which]);
        }
    }
}
