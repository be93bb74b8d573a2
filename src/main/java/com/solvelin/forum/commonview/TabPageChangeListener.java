/*
 * Keeps a tab indicator in step with a ViewPager, then passes each page event on to the host's
 * optional pageListener. onPageScrolled moves the indicator and scrolls the tab strip by the
 * scrolled fraction of the current tab's width. onPageSelected snaps both only while the pager is
 * idle, using the state that onPageScrollStateChanged records.
 */
package com.solvelin.forum.commonview;

import android.support.v4.view.ViewPager;
import android.view.View;

class TabPageChangeListener implements ViewPager.OnPageChangeListener{
    private int pageScrollState;

    final PageIndicatorView tabHost;

    TabPageChangeListener(PageIndicatorView tabHost){
        this.tabHost = tabHost;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        pageScrollState = state;

        if(tabHost.pageListener != null){
            tabHost.pageListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        final int childCount = tabHost.indicatorView.getChildCount();
        // Positions outside the tab range skip the indicator update but are still forwarded to the
        // listener.
        if(childCount == 0 || position < 0 || position >= childCount){
            if(tabHost.pageListener != null){
                tabHost.pageListener.onPageScrolled(position,positionOffset,positionOffsetPixels);
            }
            return;
        }

        tabHost.indicatorView.setScrollPosition(position,positionOffset);

        final View selectView = tabHost.indicatorView.getChildAt(position);
        // Pixel offset within the current tab; for example, offset 0.25 on a 200 px tab gives 50.
        final int amt = selectView != null ? (int)(positionOffset * selectView.getWidth()) : 0;
        tabHost.scrollIndicatorTo(position,amt);

        if(tabHost.pageListener != null){
            tabHost.pageListener.onPageScrolled(position,positionOffset,positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // During a drag or settle, onPageScrolled already drives the indicator; when idle, the
        // indicator is snapped to the selected tab with no offset.
        if(pageScrollState == ViewPager.SCROLL_STATE_IDLE){
            tabHost.indicatorView.setScrollPosition(position, 0.f);
            tabHost.scrollIndicatorTo(position,0);
        }

        if(tabHost.pageListener != null){
            tabHost.pageListener.onPageSelected(position);
        }
    }

}
