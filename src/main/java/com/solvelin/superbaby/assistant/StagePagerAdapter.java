package com.solvelin.superbaby.assistant;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * One PostListFragment per tab title of the current stage; the tab index picks the week or month.
 */
class StagePagerAdapter extends FragmentStatePagerAdapter {
	final StagePagerFragment owner;

	StagePagerAdapter(StagePagerFragment fragment, FragmentManager manager) {
		super(manager);
		this.owner = fragment;
	}

	@Override
	public int getCount() {
		return owner.tabTitles == null ? 0 : owner.tabTitles.length;
	}

	@Override
	public Fragment getItem(int position) {
		return PostListFragment.newInstance(owner.stage, position);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return owner.tabTitles[position];
	}
}
