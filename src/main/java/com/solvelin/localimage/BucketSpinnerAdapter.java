/*
 * Spinner adapter that reads the activity's bucketNames list directly, without copying it, so a
 * position is both the list index and the item id. The closed spinner and the drop-down rows use
 * separate layouts, each inflated only when no recycled convertView is offered.
 */
package com.solvelin.localimage;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

class BucketSpinnerAdapter extends BaseAdapter{
	final LocalImageActivity activity;
	BucketSpinnerAdapter(LocalImageActivity activity){
		this.activity = activity;
	}

	/**
	 * Reads the activity's live list, so the caller must pass a position below its current size.
	 */
	public String getBucketName(int pos){
		return activity.bucketNames.get(pos);
	}

	@Override
	public int getCount() {
		return activity.bucketNames.size();
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null){
			view = LayoutInflater.from(activity).inflate(R.layout.list_actionbar_sp_dropdown, null);
		}
		TextView tv = (TextView) view.findViewById(R.id.list_actionbar_textview);
		String name = getBucketName(position);
		tv.setText(name);
		return view;
	}

	@Override
	public Object getItem(int position) {
		return getBucketName(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null){
			view = LayoutInflater.from(activity).inflate(R.layout.spinner_dropdown, null);
		}
		TextView tv = (TextView) view.findViewById(R.id.action_bar_spinner_textview);
		String name = getBucketName(position);
		// A null or empty name shows as blank text in the closed spinner, while drop-down rows
		// pass the name as is.
		tv.setText(TextUtils.isEmpty(name) ? "" : name);
		return view;
	}
}
