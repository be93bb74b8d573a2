/*
 * Builds the tab pages of TabbedContentFragment from its parallel tabTitles and tabCatIds arrays,
 * choosing a CategoryListFragment or a GridFragment for each tab. It also tells the host which
 * page is primary, so the primary fragment has auto-refresh on and the one it replaced has it off.
 */
package com.solvelin.gigcasa;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

class TabPagerAdapter extends FragmentPagerAdapter {
    final TabbedContentFragment host;

    public TabPagerAdapter(TabbedContentFragment host,
                           FragmentManager childFragmentManager) {
        super(childFragmentManager);
        this.host = host;
    }

    @Override
    public int getCount() {
        // The page count follows tabTitles alone, so it is zero until setTabData or restored state
        // fills the arrays.
        return (host.tabTitles == null) ? 0 : host.tabTitles.length;
    }

    @Override
    public Fragment getItem(int i) {
        Fragment fragment = null;
        // The title test runs first, so a tab titled text_cat_more becomes the category list even
        // at index 0 or 1. Index 1, and index 0 when homeTabEnabled, take arguments from
        // defaultViewType: a value of 1 gives (1, 2) or (1, 1) respectively, and any other value
        // gives (2, 1). Every remaining tab uses (2, 1).
        if (host.tabTitles[i].equals(host.getString(R.string.text_cat_more))) {
            fragment = CategoryListFragment.newInstance(host.dataHelper
                    .rootCategoryId);
        } else if (i == 1){
            if (host.dataHelper.defaultViewType == 1) {
                fragment = GridFragment.newInstance(1, 2, host.tabCatIds[i]);
            } else {
                fragment = GridFragment.newInstance(2, 1, host.tabCatIds[i]);
            }

        } else if (i == 0 && host.dataHelper.homeTabEnabled) {
            if (host.dataHelper.defaultViewType == 1) {
                fragment = GridFragment.newInstance(1, 1, host.tabCatIds[i]);
            } else {
                fragment = GridFragment.newInstance(2, 1, host.tabCatIds[i]);
            }
        } else  {
            fragment = GridFragment.newInstance(2, 1, host.tabCatIds[i]);
        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return (host.tabTitles != null) ? host.tabTitles[position] : "";
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        if (object != null && object instanceof Fragment) {
            // Repeated calls for the same fragment do nothing; only a change of primary fragment
            // turns auto-refresh off on the old one and on for the new one.
            if (host.currentFragment == null || !object.equals(host.currentFragment)) {
                if (host.currentFragment != null) {
                    host.setFragmentVisible(host.currentFragment, false);
                }
                host.currentFragment = (Fragment) object;
                host.setFragmentVisible(host.currentFragment, true);
            }
        }
        super.setPrimaryItem(container, position, object);
    }
}
