/*
 * Back-arrow click handler that reports a null result bundle to the owner's listener when one is
 * set.
 */
package com.solvelin.superbaby.assistant;

import android.view.View;

class MilestoneNavListener implements View.OnClickListener {

	final MilestoneFragment owner;

	MilestoneNavListener(MilestoneFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public void onClick(View view) {
		if (owner.listener != null) {
			owner.listener.onTaskResultBundle(null);
		}
	}
}
