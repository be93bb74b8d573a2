/*
 * Forwards a toolbar navigation click to the profile fragment's listener as
 * onTaskResultBundle(null), and does nothing when no listener is set.
 */
package com.solvelin.superbaby;

import android.view.View;

class NavigationClickListener implements View.OnClickListener {
    final UserProfileFragment owner;

    NavigationClickListener(UserProfileFragment activity) {
        this.owner = activity;
    }

    @Override
    public void onClick(View v) {
        if (owner.listener != null) {
            owner.listener.onTaskResultBundle(null);
        }
    }
}
