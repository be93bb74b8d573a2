/*
 * Supplies the chart pages of ChartTabsFragment. Page count and titles come from the fragment's
 * tabTitleIds, and each page is a GrowthChartFragment built from the fragment's babyData. The page
 * made primary becomes the fragment's currentChart, which the options menu then reflects.
 */
package com.solvelin.superbaby.assistant;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

class ChartPagerAdapter extends FragmentPagerAdapter {
    final ChartTabsFragment fragment;
    public ChartPagerAdapter(ChartTabsFragment fragment, FragmentManager fm) {
        super(fm);
        this.fragment = fragment;
    }
    @Override
    public int getCount() {
        return fragment.tabTitleIds.length;
    }

    @Override
    public Fragment getItem(int position) {
        GrowthChartFragment f;
        // Position 0 gives chart type 1, position 1 type 2, and any other position type 3. The
        // tabs fragment is set as range listener, so a chart's range changes come back through
        // onRangeChanged.
        if(position == 0) {
            f = GrowthChartFragment.newInstance(fragment.babyData, 1);
        } else if(position == 1) {
            f = GrowthChartFragment.newInstance(fragment.babyData, 2);
        } else {
            f = GrowthChartFragment.newInstance(fragment.babyData, 3);
        }
        f.setRangeListener(fragment);
        return f;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return fragment.getString(fragment.tabTitleIds[position]);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // The equals check skips the repeated setPrimaryItem calls made for a page that is already
        // current.
        if((object instanceof GrowthChartFragment) && !object.equals(fragment.currentChart)) {
            // Only notify the new chart when switching away from a previously shown one
            boolean refresh = fragment.currentChart != null;
            fragment.currentChart = (GrowthChartFragment) object;
            if(refresh) {
                fragment.currentChart.notifyRangeChanged();
            }
            // The menu is refreshed for the first chart too, so its range title and edit state
            // appear as soon as a chart exists.
            fragment.refreshOptionsMenu();
        }
        
        super.setPrimaryItem(container, position, object);
    }
}
