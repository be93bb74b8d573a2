/*
 * Spinner adapter that lists the owning MilestoneFragment's babyList. It reads the owner's field
 * on every call, so a replaced or changed list shows after notifyDataSetChanged. The closed
 * spinner and its drop-down use separate layouts but the same label: the name, or a year-of-birth
 * text when the name is empty.
 */
package com.solvelin.superbaby.assistant;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvelin.json.LibUtils;
import com.solvelin.superbaby.R;
import com.solvelin.superbaby.data.BabyData;

class BabySpinnerAdapter extends BaseAdapter {
	final MilestoneFragment owner;

	BabySpinnerAdapter(MilestoneFragment fragment) {
		this.owner = fragment;
	}

	/**
	 * Positions index babyList directly and must lie within its size.
	 */
	public BabyData getBaby(int pos) {
		return owner.babyList.get(pos);
	}

	@Override
	public int getCount() {
		return owner.babyList.size();
	}

	@Override
	public Object getItem(int position) {
		return getBaby(position);
	}

	/**
	 * Every item reports id 0, so ids cannot tell babies apart.
	 */
	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused as it is; only a missing view is inflated.
		if (convertView == null) {
			convertView = LayoutInflater.from(owner.getContext()).inflate(R.layout.single_spinner_item, null);
		}
		TextView textView = (TextView) convertView.findViewById(2131690361);

		BabyData baby = getBaby(position);
		if (baby != null) {
			String babyName = baby.getName();
			// Shows the getName text when present. Otherwise it shows a year-of-birth label,
			// with the year taken from the getBirthday value.
			if (TextUtils.isEmpty(babyName)) {
				textView.setText(String.format(owner.getString(R.string.string_year_of_birth),
						LibUtils.getYear(baby.getBirthday())));
			} else {
				textView.setText(babyName);
			}
		}

		return convertView;
	}

	/**
	 * Drop-down rows follow the same name-or-birth-year rule as getView.
	 */
	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(owner.getContext()).inflate(R.layout.single_spinner_drop_item, null);
		}
		TextView textView = (TextView) convertView.findViewById(2131690406);

		BabyData baby = getBaby(position);
		if (baby != null) {
			String babyName = baby.getName();

			if (TextUtils.isEmpty(babyName)) {
				textView.setText(String.format(owner.getString(R.string.string_year_of_birth),
						LibUtils.getYear(baby.getBirthday())));
			} else {
				textView.setText(babyName);
			}
		}

		return convertView;
	}
}
