/*
 * Handles the navigation icon of the photo-info toolbar: it hides the soft keyboard first, then
 * calls the owner's listener with a null bundle if one is set.
 */
package com.solvelin.superbaby.mybaby;

import android.view.View;

class ToolbarNavigationListener implements View.OnClickListener {
    final EditPhotoInfoFragment owner;

    ToolbarNavigationListener(EditPhotoInfoFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.hideKeyboard();
        if (owner.listener != null) {
            owner.listener.onTaskResultBundle(null);
        }
    }
}
