package com.solvelin.superbaby.assistant;

import android.view.View;
import android.widget.RadioGroup;

import com.solvelin.superbaby.R;

/**
 * Father and mother store their word and hide the free-text box; "other" clears the relation and
 * shows the box, whose text is used on submit.
 */
class RelationCheckedListener implements RadioGroup.OnCheckedChangeListener {
	final BabyProfileFragment fragment;

	RelationCheckedListener(BabyProfileFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == R.id.option_button0) {
			fragment.relation = "father";
			fragment.relationInput.setVisibility(View.INVISIBLE);
		} else if (checkedId == R.id.option_button1) {
			fragment.relation = "mother";
			fragment.relationInput.setVisibility(View.INVISIBLE);
		} else if (checkedId == R.id.option_button2) {
			fragment.relation = "";
			fragment.relationInput.setVisibility(View.VISIBLE);
		}
	}
}
