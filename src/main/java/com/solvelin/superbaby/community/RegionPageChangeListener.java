/*
 * Keeps the region tabs fragment in step with the pager. The superclass moves the tab indicator;
 * then the selected position is stored in currentTab and the add menu item is shown only on the
 * first tab.
 */
package com.solvelin.superbaby.community;

import android.support.design.widget.TabLayout;

/**
 * Tab change handler
 */
class RegionPageChangeListener extends TabLayout.TabLayoutOnPageChangeListener {
    final RegionTabsFragment tabsFragment;
    RegionPageChangeListener(RegionTabsFragment tabsFragment, TabLayout tabLayout) {
        super(tabLayout);
        this.tabsFragment = tabsFragment;
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        tabsFragment.currentTab = position;
        tabsFragment.updateMenuVisibility();
    }
}
