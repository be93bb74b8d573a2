/*
 * Handles the toolbar menu of the baby tabs. Edit-baby and edit-avatar each send a Bundle to the
 * owner's listener under their own tag: the first carries the whole current BabyData, the second
 * only its id and avatar. Both do nothing when no listener is set, and delete asks the owner to
 * show its dialog.
 */
package com.solvelin.superbaby.mybaby;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.solvelin.superbaby.R;
import com.solvelin.superbaby.data.BabyData;

class MenuItemListener implements Toolbar.OnMenuItemClickListener {
    final BabyTabsFragment owner;

    MenuItemListener(BabyTabsFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_edit_baby:
                if (owner.listener != null) {
                    Bundle result = new Bundle();
                    result.putParcelable("cur_baby_data",
                            owner.getCurrentBabyData());
                    owner.listener.onTaskResult("fmtag_edit_baby", result);
                }
                break;
            case R.id.action_edit_avatar:
                if (owner.listener != null) {
                    Bundle result = new Bundle();
                    BabyData data = owner.getCurrentBabyData();
                    result.putString("baby_id", data.getId());
                    // The avatar is read from getAvatar, the same field BabyAdapter loads as
                    // the avatar image.
                    result.putString("baby_avatar",data.getAvatar());
                    owner.listener.onTaskResult("fmtag_update_babyavatar", result);
                }
                break;
            case R.id.action_delete_baby:
                owner.showDeleteDialog();
                break;
            default:
                break;
        }
        // Every item, known or not, is reported as handled.
        return true;
    }
}
