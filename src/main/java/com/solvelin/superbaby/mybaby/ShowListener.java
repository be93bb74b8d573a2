/*
 * Once the dialog is visible, shows the photo grid only when there are photos. It then marks it
 * for resizing so that GlobalLayoutListener sizes it on the next layout pass.
 */
package com.solvelin.superbaby.mybaby;

import android.content.DialogInterface;
import android.view.View;

class ShowListener implements DialogInterface.OnShowListener {

    final MilestoneEditDialog fragment;

    ShowListener(MilestoneEditDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onShow(DialogInterface dlg) {
        if (fragment.imageIds.isEmpty()) {
            fragment.photoGrid.setVisibility(View.GONE);
        } else {
            fragment.photoGrid.setVisibility(View.VISIBLE);
            fragment.needsResize = true;
        }

    }
}
