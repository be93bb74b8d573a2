/*
 * Keeps the tab strip in step with the pager through the inherited TabLayout listener and adds two
 * reactions. Selecting a page expands the app bar with animation. Once scrolling settles, the
 * floating button is shown only on the photo tab, and leaving that tab ends the photo fragment's
 * action mode if one is active.
 */
package com.solvelin.superbaby.mybaby;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

class PageChangeListener extends TabLayout.TabLayoutOnPageChangeListener {
    final BabyTabsFragment owner;

    PageChangeListener(BabyTabsFragment owner, TabLayout tabLayout) {
        super(tabLayout);
        this.owner = owner;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        super.onPageScrollStateChanged(state);
        int currentItem = owner.viewPager.getCurrentItem();
        // Acts only once scrolling has come to rest, so a page passed mid-swipe changes nothing.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            String title = owner.tabTitles.valueAt(currentItem);
            String photoTabTitle = owner.getString(owner.tabResIds[0]);
            if (title.equals(photoTabTitle)) {
                if (!owner.actionModeActive) {
                    owner.floatingButton.setVisibility(View.VISIBLE);
                    owner.floatingButton.setEnabled(true);
                }
            } else {
                owner.floatingButton.setVisibility(View.GONE);
                owner.floatingButton.setEnabled(false);
                if (owner.actionModeActive) {
                    BabyPhotoFragment pageFragment = owner.getPageFragment();
                    if (pageFragment != null) {
                        pageFragment.finishActionMode();
                    }
                }
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        owner.appBarLayout.setExpanded(true, true);
    }
}
