/*
 * Looks up a grid card's views once, so GridAdapter can fill the image, title, summary and date
 * line without searching the layout on every bind.
 */
package com.solvelin.list;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvelin.baselib.BaseViewHolder;
import com.solvelin.gigcasa.R;

public class GridViewHolder extends BaseViewHolder {

	final GridAdapter adapter;
	
	public final CardView cardView;
	
	public final ImageView imageView;
	public final TextView titleTextView;
	public final TextView summaryTextView;
	public final TextView dateAndViewsTextView;
	
	public GridViewHolder(GridAdapter adapter, View itemView) {
		// Every id must exist in grid_item_layout. The image view's params are later cast to
		// RelativeLayout params when the height is set.
		super(adapter, itemView);
		this.adapter = adapter;
		cardView = (CardView) itemView.findViewById(R.id.GridItemCardView);
		imageView = (ImageView) itemView.findViewById(R.id.GridItemImageView);
		titleTextView = (TextView) itemView.findViewById(R.id.GridItemTitleTextView);
		summaryTextView = (TextView) itemView.findViewById(R.id.GridItemSummaryTextView);
		dateAndViewsTextView = (TextView) itemView.findViewById(R.id.GridItemDateAndViewsTextView);
	}	
}
