/*
 * Routes profile toolbar menu clicks: edit avatar sends the same fm_tag_edit_avatar task as
 * tapping the avatar (when a listener exists), and logout opens the confirmation dialog. Every
 * click is reported as handled.
 */
package com.solvelin.superbaby;

import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

class ProfileMenuListener implements Toolbar.OnMenuItemClickListener {
    final UserProfileFragment owner;

    ProfileMenuListener(UserProfileFragment activity) {
        this.owner = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int resId = item.getItemId();
        if (resId == R.id.action_edit_avatar) {
            if (owner.listener != null) {
                owner.listener.onTaskResult("fm_tag_edit_avatar", null);
            }
        } else if (resId == R.id.action_logout) {
            owner.showLogoutDialog();
        }

        return true;
    }
}
