/*
 * Keeps TabbedContentFragment in step with the pager. Besides the tab indicator update from the
 * superclass, each page change expands the app bar, refilters the spinner categories for that tab
 * and records the tab as currentPage.
 */
package com.solvelin.gigcasa;

import android.support.design.widget.TabLayout;

class TabPageChangeListener extends TabLayout.TabLayoutOnPageChangeListener {
    final TabbedContentFragment host;

    TabPageChangeListener(TabbedContentFragment host, TabLayout tabLayout) {
        super(tabLayout);
        this.host = host;
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        host.appBarLayout.setExpanded(true, true);
        host.filterSpinnerCategories(position);
        host.currentPage = position;
    }
}
