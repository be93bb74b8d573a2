package com.solvelin.superbaby.assistant;

import com.solvelin.superbaby.data.BabyData;

/**
 * Baby navigation rows of the growth chart screen over the activity's babyList (pseudo entries
 * included), read live. Rows as BabyListAdapter draws them.
 */
class BabySpinnerAdapter2 extends BabyListAdapter {
	final AssistantActivity activity;

	BabySpinnerAdapter2(AssistantActivity activity) {
		super(activity);
		this.activity = activity;
	}

	@Override
	public BabyData getBaby(int pos) {
		return activity.babyList.valueAt(pos);
	}

	@Override
	public int getCount() {
		return activity.babyList.size();
	}
}
