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
        // Every item is tracked before it is handled, including unknown ids.
        PhotoActivity.trackMenuAction(activity, resId);

        if (resId == R.id.action_share_weibo) {
            // Share and save act on the page currently shown in viewPager. Every item is reported
            // as handled.
            int pos = activity.viewPager.getCurrentItem();
            PhotoActivity.downloadForShare(activity, pos);
        } else if (resId == R.id.action_save_photo) {
            int pos = activity.viewPager.getCurrentItem();
            PhotoActivity.downloadPhoto(activity, pos);
        } else if (resId == R.id.action_edit_info) {
            activity.showEditInfo();
        } else if (resId == R.id.action_delete_photo) {
            activity.showDeleteDialog();
        }

        return true;
    }
}
