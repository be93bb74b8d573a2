/*
 * Supplies the rows of a baby spinner: getView and getDropDownView inflate a layout only when no
 * view is recycled, then both set its text through setLabel from getBaby. Which list is read
 * depends on the constructor. The fragment form reads the owner's babyList and asks the owner for
 * a context, while the context form leaves owner null.
 */
package com.solvelin.superbaby.assistant;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvelin.json.LibUtils;
import com.solvelin.superbaby.R;
import com.solvelin.superbaby.data.BabyData;

/**
 * Spinner rows over the stage fragment's babyList, read live so notifyDataSetChanged picks up
 * list changes. Same text rule as BabySpinnerAdapter. Subclasses over another list override getBaby
 * and getCount.
 */
class BabyListAdapter extends BaseAdapter {
	final StagePagerFragment owner;
	private final Context context;

	/**
	 * Context stays null here, because context() asks the fragment each time instead.
	 */
	BabyListAdapter(StagePagerFragment fragment) {
		this.owner = fragment;
		this.context = null;
	}

	/**
	 * Owner stays null, so getBaby and getCount must be overridden before any row is asked for.
	 */
	BabyListAdapter(Context context) {
		this.owner = null;
		this.context = context;
	}

	private Context context() {
		return owner != null ? owner.getContext() : context;
	}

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

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated with no parent; a recycled row is kept and only its text is replaced.
			convertView = LayoutInflater.from(context()).inflate(R.layout.single_spinner_item, null);
		}
		setLabel((TextView) convertView.findViewById(R.id.NavSpinnerItemText), getBaby(position));
		return convertView;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context()).inflate(R.layout.single_spinner_drop_item, null);
		}
		setLabel((TextView) convertView.findViewById(R.id.SpinnerItemText), getBaby(position));
		return convertView;
	}

	/**
	 * The getName text when present, otherwise a year-of-birth label from getBirthday.
	 */
	private void setLabel(TextView textView, BabyData baby) {
		if (baby == null) {
			return;
		}
		String babyName = baby.getName();
		if (TextUtils.isEmpty(babyName)) {
			// The string resource is a format filled with LibUtils.getYear of the birthday.
			textView.setText(String.format(context().getString(R.string.string_year_of_birth),
					LibUtils.getYear(baby.getBirthday())));
		} else {
			textView.setText(babyName);
		}
	}
}
