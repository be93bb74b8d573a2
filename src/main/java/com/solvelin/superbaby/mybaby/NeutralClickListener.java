/*
 * Delete-button handler: it passes the record's baby-milestone id to the listener's onDelete, if a
 * listener is set. This button is added only for type 3 (editing an existing record).
 */
package com.solvelin.superbaby.mybaby;

import android.content.DialogInterface;

class NeutralClickListener implements DialogInterface.OnClickListener {

    final MilestoneEditDialog fragment;

    NeutralClickListener(MilestoneEditDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int seq = fragment.milestone.getBabyMilestoneId();
        if (fragment.listener != null) {
            fragment.listener.onDelete(seq);
        }
    }

}
