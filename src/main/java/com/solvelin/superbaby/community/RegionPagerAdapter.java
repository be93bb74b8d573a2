/*
 * Supplies the two pages of the region tabs. Position 0 is the board for the region code, and any
 * other position is the member list, which gets the region's display name from regionName and the
 * add-friend flag. Page titles follow the same split.
 */
package com.solvelin.superbaby.community;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.solvelin.superbaby.R;

/**
 * Pager adapter
 */
class RegionPagerAdapter extends FragmentPagerAdapter {
    final RegionTabsFragment tabsFragment;

    public RegionPagerAdapter(RegionTabsFragment tabsFragment, FragmentManager fm) {
        super(fm);
        this.tabsFragment = tabsFragment;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            // board fragment
            return BoardFragment.newInstance(tabsFragment.region);
        } else {
            // member list fragment
            return MemberListFragment.newInstance(tabsFragment.regionName(tabsFragment.region), tabsFragment.showAddFriendButton);
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (position == 0) return tabsFragment.getString(R.string.tab_board);
        else return tabsFragment.getString(R.string.tab_member);
    }
}
