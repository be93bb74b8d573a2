package com.solvelin.superbaby.assistant;

import android.widget.RadioGroup;

import com.solvelin.superbaby.R;

/**
 * Keeps the form's gender code in step with the checked button: "0" don't know, "1" boy, "2" girl.
 */
class GenderCheckedListener implements RadioGroup.OnCheckedChangeListener {
	final BabyProfileFragment fragment;

	GenderCheckedListener(BabyProfileFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == R.id.gender_dont_know) {
			fragment.gender = "0";
		} else if (checkedId == R.id.gender_boy) {
			fragment.gender = "1";
		} else if (checkedId == R.id.gender_girl) {
			fragment.gender = "2";
		}
	}
}
