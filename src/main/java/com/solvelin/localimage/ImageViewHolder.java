/*
 * View holder for one grid cell that looks up the frame, thumbnail, check box and lock icon once
 * and registers itself as the click listener for the whole cell, so a tap anywhere in the cell
 * reaches the onClick it inherits from BaseViewHolder.
 */
package com.solvelin.localimage;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.solvelin.baselib.BaseViewHolder;

public class ImageViewHolder extends BaseViewHolder{
	public final FrameLayout container;
	public final ImageView thumbnail;
	public final CheckBox checkBox;
	public final ImageView lockIcon;

	final ImageGridAdapter gridAdapter;

	public ImageViewHolder(ImageGridAdapter adapter, View itemView) {
		super(adapter, itemView);
		gridAdapter = adapter;
		container = (FrameLayout) itemView.findViewById(R.id.gallery_item_frame);
		thumbnail = (ImageView) itemView.findViewById(R.id.gallery_item_image);
		checkBox = (CheckBox) itemView.findViewById(R.id.gallery_item_checkbox);
		lockIcon = (ImageView) itemView.findViewById(R.id.gallery_item_lock_icon);
		itemView.setOnClickListener(this);
	}
}
