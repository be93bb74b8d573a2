package com.solvelin.superbaby.assistant;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.solvelin.superbaby.data.BabyData;

/**
 * One page per ageMonths entry, all built for the baby at selectedPos.
 */
class MilestonePagerAdapter extends FragmentStatePagerAdapter {
	final MilestoneFragment owner;

	public MilestonePagerAdapter(MilestoneFragment fragment, FragmentManager manager) {
		super(manager);
		this.owner = fragment;
	}

	@Override
	public int getCount() {
		return owner.ageMonths.length;
	}

	@Override
	public Fragment getItem(int position) {
		// Needs a non-empty babyList and a valid selectedPos. Each page gets its month threshold
		// plus the id, the getBirthday value and the getName value.
		BabyData baby = owner.babyList.get(owner.selectedPos);
		String babyId = baby.getId();
		String birthDay = baby.getBirthday();

		Fragment instance = com.solvelin.superbaby.mybaby.MilestoneFragment.newPublicInstance(owner.ageMonths[position],
				babyId, birthDay, baby.getName());

		return instance;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return owner.whenTitles[position];
	}
}
