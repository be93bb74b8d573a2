/*
 * Keeps the tab strip in step with swipes through the base listener and records the selected page
 * in currentPosition for onSaveInstanceState. It also re-expands the app bar with animation on
 * each page change.
 */
package com.solvelin.superbaby.doctor;

import android.support.design.widget.TabLayout;

class TabPageChangeListener extends TabLayout.TabLayoutOnPageChangeListener {
    final DoctorTabsFragment owner;

    TabPageChangeListener(DoctorTabsFragment doctorTabsFragment, TabLayout tabLayout) {
        super( tabLayout);
        owner = doctorTabsFragment;
    }

    @Override
    public void onPageSelected(int i) {
        super.onPageSelected( i);
        owner.currentPosition = i;
        owner.appBarLayout.setExpanded( true, true);
    }
}
