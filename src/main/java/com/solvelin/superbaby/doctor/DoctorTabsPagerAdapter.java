/*
 * Creates the three tab pages for DoctorTabsFragment, using the owner's current filter values at
 * the moment each page is built. Because FragmentPagerAdapter keeps the fragments it has made,
 * later changes to those fields do not reach pages that already exist.
 */
package com.solvelin.superbaby.doctor;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.solvelin.superbaby.BabyUtils;

class DoctorTabsPagerAdapter extends FragmentPagerAdapter {
    final DoctorTabsFragment owner;

    public DoctorTabsPagerAdapter( DoctorTabsFragment doctorTabsFragment, FragmentManager fragmentManager) {
        super( fragmentManager);
        owner = doctorTabsFragment;
    }

    @Override
    public int getCount() {
        return DoctorTabsFragment.TAB_TITLES.length;
    }

    @Override
    public Fragment getItem( int i) {
        // Position 0 gets the filtered DoctorListFragment and position 1 gets the "ems" content
        // page. Any other position gets the "mchc" content page.
        String region = BabyUtils.regionCode( owner.province);
        return i == 0 ? DoctorListFragment.newInstance( region, owner.district, owner.gender,
                owner.specialty) : i == 1 ? DoctorContentFragment.newInstance( region,
                "ems") : DoctorContentFragment.newInstance( region, "mchc");
    }

    @Override
    public CharSequence getPageTitle( int i) {
        // Returns an empty title while the owner has no resources, so tab setup never reads a
        // string from a detached fragment.
        return owner.getResources() != null ? owner.getResources().getString( DoctorTabsFragment.TAB_TITLES[i]) : "";
    }
}
