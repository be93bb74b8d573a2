/*
 * Provides exactly one pager page, the smiley grid. instantiateItem inflates the page layout,
 * attaches a SmileyGridAdapter over HtmlUtil's drawable-name and code arrays, and makes the owning
 * SmileyFragment the grid's click listener. The eight columns set here match SmileyGridAdapter's
 * width-over-eight cell sizing.
 */
package com.solvelin.forum.ui;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.solvelin.forum.R;
import com.solvelin.forum.util.HtmlUtil;

class SmileyPagerAdapter extends PagerAdapter {
	final SmileyFragment fragment;
	private LayoutInflater inflater;
	
	public SmileyPagerAdapter(SmileyFragment fragment, Context context) {
		super();
		this.fragment = fragment;
		
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return 1;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return true;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = null;
		
		// Only position 0 builds a view. getCount returns 1, so no other position is requested.
		if(position == 0) {
			view = inflater.inflate(R.layout.smileypager_item_layout, null);
			GridView gridView = (GridView)view.findViewById(R.id.SmileyGridView);
			SmileyGridAdapter adapter = new SmileyGridAdapter(fragment, fragment.getActivity(), 
					HtmlUtil.smileyDrawableNames, HtmlUtil.smileyCodes);
			gridView.setNumColumns(8);
			gridView.setAdapter(adapter);
			gridView.setOnItemClickListener(fragment);
		}
		
		container.addView(view, position);
		
		return view;
	}
}
