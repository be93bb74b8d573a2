/*
 * Calls toggleNavigation with 0 while the fragment back stack holds any entry and with 1 when it
 * is empty, then invalidates the options menu so it is rebuilt for the new state.
 */
package com.solvelin.localimage;

import android.support.v4.app.FragmentManager;

class BackStackListener implements FragmentManager.OnBackStackChangedListener {

	final LocalImageActivity activity;
	BackStackListener(LocalImageActivity activity){
		this.activity = activity;
	}

	@Override
	public void onBackStackChanged() {
		if (activity.getSupportFragmentManager().getBackStackEntryCount() > 0) {
			activity.toggleNavigation(0);
		} else {
			activity.toggleNavigation(1);
		}
		activity.supportInvalidateOptionsMenu();
	}
}
