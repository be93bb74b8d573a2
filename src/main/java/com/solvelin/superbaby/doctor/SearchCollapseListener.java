/*
 * Clears a name search when the toolbar search view collapses, reloading with the spinner filters;
 * with no keyword nothing reloads. Both callbacks return true, which lets the view expand and
 * collapse.
 */
package com.solvelin.superbaby.doctor;

import android.support.v4.view.MenuItemCompat;
import android.text.TextUtils;
import android.view.MenuItem;

class SearchCollapseListener implements MenuItemCompat.OnActionExpandListener {
    final DoctorListFragment fragment;

    SearchCollapseListener(DoctorListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        if (!TextUtils.isEmpty(fragment.keyword)) {
            fragment.keyword = "";
            fragment.resetSearch();
        }
        return true;
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {
        return true;
    }
}
