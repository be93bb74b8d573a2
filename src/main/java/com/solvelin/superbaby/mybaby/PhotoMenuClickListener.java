/*
 * Handles the album toolbar. Delete enters selection mode with nothing selected; refresh shows the
 * progress bar and reloads page 1.
 */
package com.solvelin.superbaby.mybaby;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.solvelin.superbaby.R;

class PhotoMenuClickListener implements Toolbar.OnMenuItemClickListener {

    final BabyPhotoFragment fragment;

    PhotoMenuClickListener(BabyPhotoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int itemId = item.getItemId();
        // Works like onItemLongClick, but starts at 0 selected and does not check permission. The
        // fragment is the action-mode callback, so the toolbar items stay disabled until
        // onDestroyActionMode.
        if (itemId == R.id.menu_delete) {
            fragment.toolbar.getMenu().findItem(R.id.menu_delete).setEnabled(false);
            fragment.toolbar.getMenu().findItem(R.id.menu_refresh).setEnabled(false);
            fragment.selectStarted = true;

            fragment.selectMode = true;
            fragment.selectedCount = 0;
            fragment.selectedIds.clear();
            fragment.adapter.notifyDataSetChanged();

            AppCompatActivity activity = (AppCompatActivity) fragment.getActivity();
            fragment.actionMode = activity.startSupportActionMode(fragment);
            if (fragment.selectionListener != null) {
                fragment.selectionListener.onSelectModeChanged(true);
            }
        } else if (itemId == R.id.menu_refresh) {
            fragment.updateVisibility(false, true, false);
            fragment.reloadPhotos();
        }
        // Returning false reports the click as not consumed.
        return false;
    }
}
