/*
 * Handles the toolbar's back navigation in DoctorTabsFragment by calling the fragment's listener
 * with a null bundle. Nothing happens while no listener is set.
 */
package com.solvelin.superbaby.doctor;

import android.view.View;

class NavigationClickListener implements View.OnClickListener {
    final DoctorTabsFragment owner;

    NavigationClickListener( DoctorTabsFragment doctorTabsFragment) {
        owner = doctorTabsFragment;
    }

    @Override
    public void onClick( View view) {
        if (owner.listener != null) {
            owner.listener.onTaskResultBundle( null);
        }
    }
}
