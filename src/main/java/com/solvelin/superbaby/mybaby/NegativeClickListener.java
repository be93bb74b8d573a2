/*
 * Cancel handler that does nothing extra; AlertDialog dismisses the dialog on its own.
 */
package com.solvelin.superbaby.mybaby;

import android.content.DialogInterface;

class NegativeClickListener implements DialogInterface.OnClickListener {

    final MilestoneEditDialog fragment;

    NegativeClickListener(MilestoneEditDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }

}
