package com.solvelin.superbaby.assistant;

import android.view.View;

/**
 * The close icon of the baby form cancels it: "fmtag_edit_baby_cancel" when editing,
 * "fmtag_add_baby_cancel" when adding.
 */
class ToolbarNavigationListener implements View.OnClickListener {
	final BabyProfileFragment fragment;

	ToolbarNavigationListener(BabyProfileFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		if (fragment.listener != null) {
			fragment.listener.onTaskResultTagged(fragment.fragmentType == 2 ? "fmtag_edit_baby_cancel" : "fmtag_add_baby_cancel", null);
		}
	}
}
