/*
 * Dispatches toolbar menu clicks on the photo screen to PhotoActivity actions.
 */
package com.solvelin.superbaby;

import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

class PhotoMenuListener implements Toolbar.OnMenuItemClickListener {
    final PhotoActivity activity;

    PhotoMenuListener(PhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int resId = item.getItemId();
        // Every click is tracked before dispatch, including ids that match no branch.
        activity.trackMenuAction(resId);

        if (resId == R.id.menu_send_photo) {
            // Send and download act on the photo currently shown in the pager.
            int pos = activity.viewPager.getCurrentItem();
            activity.downloadForShare(pos);
        } else if (resId == R.id.menu_download_photo) {
            int pos = activity.viewPager.getCurrentItem();
            activity.downloadPhoto(pos);
        } else if (resId == R.id.menu_edit_photo) {
            activity.showEditInfo();
        } else if (resId == R.id.action_delete_photo) {
            activity.showDeleteDialog();
        }

        // Returning true marks every click as handled, even an unmatched one.
        return true;
    }
}
