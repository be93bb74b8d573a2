/*
 * Handles toolbar menu clicks on the region tabs. Only the add item acts, passing the region code
 * to the host listener under the region key with tag fm_tag_forum_reply. Every click, matched or
 * not, returns true, marking it handled.
 */
package com.solvelin.superbaby.community;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.solvelin.superbaby.R;

/**
 * Menu click handler
 */
class RegionMenuItemClickListener implements Toolbar.OnMenuItemClickListener {
    final RegionTabsFragment tabsFragment;
    RegionMenuItemClickListener(RegionTabsFragment fragment) {
        this.tabsFragment = fragment;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.menu_region_add) {
            if (tabsFragment.listener != null) {
                Bundle bundle = new Bundle();
                bundle.putString("region", tabsFragment.region);
                tabsFragment.listener.onTaskResult("fm_tag_forum_reply", bundle);
            }
        }
        return true;
    }
}
