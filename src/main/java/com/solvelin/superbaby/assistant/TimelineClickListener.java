package com.solvelin.superbaby.assistant;

import android.view.View;

/**
 * The back arrow of the stage screen reports a null bundle; the host closes when nothing is left
 * on its back stack.
 */
class TimelineClickListener implements View.OnClickListener {
	final StagePagerFragment owner;

	TimelineClickListener(StagePagerFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public void onClick(View view) {
		if (owner.listener != null) {
			owner.listener.onTaskResultBundle(null);
		}
	}
}
