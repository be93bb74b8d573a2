/*
 * Holds the name view of a level one category row and leaves the row with no click handler.
 */
package com.solvelin.list;

import android.view.View;
import android.widget.TextView;

import com.solvelin.baselib.BaseViewHolder;
import com.solvelin.gigcasa.R;

public class LevelOneViewHolder extends BaseViewHolder {
	
	final CatListAdapter adapter;
	
	public final TextView textView;

	public LevelOneViewHolder(CatListAdapter adapter, View itemView) {
		super(adapter, itemView);
		this.adapter = adapter;
		textView = (TextView) itemView.findViewById(R.id.LevelOneTextView);
		// Runs after the base constructor and drops any click listener on the row view, unlike the
		// level two and three holders.
		itemView.setOnClickListener(null);
	}
}
