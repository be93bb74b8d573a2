package com.solvelin.superbaby.assistant;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.solvelin.superbaby.data.BabyData;

/**
 * A new baby or stage entry is reported as "fmtag_stage_tab" with its "nav_pos". The add entry
 * ("-3") asks for the add-baby form instead and the spinner goes back to the current entry.
 */
class BabySpinnerListener implements AdapterView.OnItemSelectedListener {
	final StagePagerFragment owner;

	BabySpinnerListener(StagePagerFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
		if (owner.navPos == pos || owner.listener == null) {
			return;
		}
		BabyData baby = owner.babyList.get(pos);
		if ("-3".equals(baby.getId())) {
			owner.spinner.setSelection(owner.navPos);
			owner.listener.onTaskResult("fmtag_add_baby", new Bundle());
		} else {
			owner.navPos = pos;
			Bundle bundle = new Bundle();
			bundle.putInt("nav_pos", pos);
			owner.listener.onTaskResult("fmtag_stage_tab", bundle);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> adapterView) {

	}
}
