/*
 * Spinner selection handler for MilestoneFragment. On a new position it stores that position and
 * sends the listener a "fmtag_milestone_tab" bundle, using the nav_pos and baby_list keys that
 * setArguments reads.
 */
package com.solvelin.superbaby.assistant;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

class MilestoneSpinnerListener implements AdapterView.OnItemSelectedListener {

	final MilestoneFragment owner;

	MilestoneSpinnerListener(MilestoneFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
		// Selecting the position that is already chosen sends nothing.
		if (owner.selectedPos != pos) {
			owner.selectedPos = pos;

			if (owner.listener != null) {
				Bundle bundle = new Bundle();
				bundle.putInt("nav_pos", pos);
				bundle.putParcelableArrayList("baby_list", owner.babyList);
				owner.listener.onTaskResult("fmtag_milestone_tab", bundle);
			}
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> adapterView) {

	}
}
