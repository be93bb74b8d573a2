/*
 * Keeps the tab strip in step with the chart pager. On each page change it records the new
 * position in ChartTabsFragment and rebuilds its options menu, so the menu follows the selected
 * chart.
 */
package com.solvelin.superbaby.assistant;

import android.support.design.widget.TabLayout;
import android.support.design.widget.TabLayout.TabLayoutOnPageChangeListener;

class ChartPageChangeListener extends TabLayoutOnPageChangeListener {
    final ChartTabsFragment fragment;
    ChartPageChangeListener(ChartTabsFragment fragment, TabLayout tabLayout) {
        super(tabLayout);
        this.fragment = fragment;
    }

    @Override
    public void onPageSelected(int targetPosition) {
        super.onPageSelected(targetPosition);
        fragment.currentPos = targetPosition;
        fragment.refreshOptionsMenu();
    }
}
