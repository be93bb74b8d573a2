/*
 * Pops the activity's support fragment back stack when the navigation icon on ThreadListFragment's
 * own toolbar is tapped.
 */
package com.solvelin.forum.ui;

import android.view.View;

class ToolbarBackListener implements View.OnClickListener {
	final ThreadListFragment fragment;
	
	ToolbarBackListener(ThreadListFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.getActivity().getSupportFragmentManager().popBackStack();
	}
}
