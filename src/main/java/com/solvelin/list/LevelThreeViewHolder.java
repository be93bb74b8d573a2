/*
 * Holds the name view of a level three category row, also used for any other level.
 */
package com.solvelin.list;

import android.view.View;
import android.widget.TextView;

import com.solvelin.baselib.BaseViewHolder;
import com.solvelin.gigcasa.R;

public class LevelThreeViewHolder extends BaseViewHolder {
	
	final CatListAdapter adapter;
	
	public final TextView textView;

	public LevelThreeViewHolder(CatListAdapter adapter, View itemView) {
		super(adapter, itemView);
		this.adapter = adapter;
		// The id must exist in catlist_levelthree_item_layout.
		textView = (TextView) itemView.findViewById(R.id.LevelThreeTextView);
	}
}
