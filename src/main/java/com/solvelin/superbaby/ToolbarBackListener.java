/*
 * Handles the toolbar's back arrow by passing a null result bundle to the fragment's listener, if
 * one is set.
 */
package com.solvelin.superbaby;

import android.view.View;

class ToolbarBackListener implements View.OnClickListener {
    final ProfileEditFragment owner;

    ToolbarBackListener(ProfileEditFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (owner.listener != null) {
            owner.listener.onTaskResultBundle(null);
        }
    }
}
