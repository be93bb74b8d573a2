/*
 * Supplies image cells for the smiley grid. Cell i shows the drawable named drawableNames[i],
 * looked up by name at bind time, and reports smileyCodes[i] as its item. The count comes from
 * drawableNames, so smileyCodes must be at least as long or getItem throws for the last cells.
 * Each cell is sized to an eighth of the screen width, which matches the eight columns
 * SmileyPagerAdapter sets on the GridView.
 */
package com.solvelin.forum.ui;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.solvelin.forum.R;

class SmileyGridAdapter extends BaseAdapter {
	final SmileyFragment fragment;
	private String[] smileyCodes;
	private String[] drawableNames;

	/**
	 * One shared LayoutParams instance is applied to every newly created cell.
	 */
	private AbsListView.LayoutParams cellLayoutParams;
	
	public SmileyGridAdapter(SmileyFragment fragment, Context context, String[] drawableNames, String[] smileyCodes) {
		super();
		this.fragment = fragment;
		
		this.drawableNames = drawableNames;
		this.smileyCodes = smileyCodes;
		
		// eight cells per row
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// Integer division by the column count: a 1080-pixel-wide screen gives 135-pixel cells,
		// and any remainder pixels are left over. The height comes from the dp48 dimension instead
		// of the width, so cells are not square.
		int w = metrics.widthPixels / 8;
		int h = context.getResources().getDimensionPixelSize(R.dimen.dp48);
		cellLayoutParams = new AbsListView.LayoutParams(w, h);
	}
	
	public String getSmileyCode(int position) {
		return smileyCodes[position];
	}
	
	@Override
	public int getCount() {
		return drawableNames.length;
	}

	@Override
	public Object getItem(int position) {
		return getSmileyCode(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView view = new ImageView(fragment.getActivity());
		
		// Padding, scale type and size are set only on freshly created cells; a recycled
		// convertView already carries them and only gets its image swapped below.
		if(convertView == null) {
			convertView = new ImageView(fragment.getActivity());
			ImageView imgView = (ImageView)convertView;
			imgView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			int padding = fragment.getResources().getDimensionPixelSize(R.dimen.dp8);
			imgView.setPadding(padding, padding, padding, padding);
			imgView.setLayoutParams(cellLayoutParams);
		}
		
		view = (ImageView)convertView;
		// The drawable is resolved by resource name at each bind. getIdentifier returns 0 when no
		// drawable of that name exists in the app's package.
		int resid = fragment.getResources().getIdentifier(drawableNames[position], "drawable", fragment.getActivity().getPackageName());
		view.setImageResource(resid);
		
		return view;
	}

}
