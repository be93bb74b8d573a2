package com.solvelin.superbaby.assistant;

import android.os.Bundle;
import android.support.v7.app.ActionBar;

import com.solvelin.superbaby.data.BabyData;

/**
 * Baby navigation list of the growth chart screen. Choosing another baby rebuilds the chart on the
 * same tab; the add entry ("-3") opens the add-baby form (or the login) instead.
 */
class BabyNavigationListener implements ActionBar.OnNavigationListener {
	final AssistantActivity activity;

	BabyNavigationListener(AssistantActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onNavigationItemSelected(int itemPosition, long itemId) {
		if (itemPosition < 0 || itemPosition >= activity.babyList.size()) {
			return false;
		}
		BabyData baby = activity.babyList.valueAt(itemPosition);
		if ("-3".equals(baby.getId())) {
			activity.onAddBabyChartClick();
			return true;
		}
		activity.prevNavIndex = itemPosition;
		if (itemPosition != activity.selectedBabyPos) {
			activity.selectedBabyPos = itemPosition;
			ChartTabsFragment fragment = (ChartTabsFragment)
					activity.getSupportFragmentManager().findFragmentByTag("fmtag_chart_tab");
			Bundle bundle = new Bundle();
			bundle.putBoolean("is_replace", true);
			bundle.putInt("tab_pos", fragment != null ? fragment.getCurrentPosition() : activity.tabPos);
			bundle.putParcelable("baby_data", baby);
			activity.onTaskResult("fmtag_chart_tab", bundle);
		}
		return true;
	}
}
