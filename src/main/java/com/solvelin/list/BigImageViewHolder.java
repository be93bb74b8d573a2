/*
 * Looks up a big image row's image, title and time views once, so binding does not search the
 * layout again.
 */
package com.solvelin.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvelin.baselib.BaseViewHolder;
import com.solvelin.gigcasa.R;

public class BigImageViewHolder extends BaseViewHolder {

	final BigImageAdapter adapter;
	
	public final ImageView imageView;
	public final TextView titleTextView;
	public final TextView timeTextView;
	
	public BigImageViewHolder(BigImageAdapter adapter, View itemView) {
		// The view ids must exist in list_item_bigimage_layout, otherwise the fields are null.
		super(adapter, itemView);
		this.adapter = adapter;
		imageView = (ImageView) itemView.findViewById(R.id.ListItemImageView2);
		titleTextView = (TextView) itemView.findViewById(R.id.ListItemTitleText2);
		timeTextView = (TextView) itemView.findViewById(R.id.ListItemTimeText2);
	}
}
