/*
 * Toolbar navigation-icon click handler that calls the owning ViewPagerFragment's reload.
 */
package com.solvelin.baselib;

import android.view.View;

class NavigationClickListener implements View.OnClickListener {

    final ViewPagerFragment owner;

    NavigationClickListener(ViewPagerFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.reload();
    }
}
