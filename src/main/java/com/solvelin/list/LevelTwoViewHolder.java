/*
 * Holds the name view of a level two category row, which CatListAdapter fills during binding.
 */
package com.solvelin.list;

import android.view.View;
import android.widget.TextView;

import com.solvelin.baselib.BaseViewHolder;
import com.solvelin.gigcasa.R;

public class LevelTwoViewHolder extends BaseViewHolder {
	
	final CatListAdapter adapter;
	
	public final TextView textView;

	public LevelTwoViewHolder(CatListAdapter adapter, View itemView) {
		super(adapter, itemView);
		this.adapter = adapter;
		// The id must exist in catlist_leveltwo_item_layout.
		textView = (TextView) itemView.findViewById(R.id.LevelTwoTextView);
	}
}
