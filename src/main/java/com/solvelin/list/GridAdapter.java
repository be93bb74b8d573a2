/*
 * Builds grid cards from GigData with an image, title, summary and a date line. Each image is
 * forced to the shared column height before the picture loads, so cards in a row line up.
 */
package com.solvelin.list;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.solvelin.baselib.BaseRecyclerAdapter;
import com.solvelin.baselib.BaseViewHolder;
import com.solvelin.json.LibUtils;
import com.solvelin.gigcasa.R;
import com.solvelin.gigcasa.data.GigData;
import com.solvelin.image.ImageLoaderHelper;

import java.util.ArrayList;

public class GridAdapter extends BaseRecyclerAdapter {
	
	private ArrayList<GigData> items = new ArrayList<GigData>();
	
	private ImageLoaderHelper imageLoader;
	
	/**
	 * Pixel height applied to every card image. It is 0 until setColumnHeight is called, and a new
	 * value affects only cards bound afterwards.
	 */
	private int columnHeight;

	public GridAdapter(Context mContext, ImageLoaderHelper imageLoader) {
		super(mContext);
		this.imageLoader = imageLoader;
	}
	
	private String formatDateAndViews(String dateTime, String views) {
		// Builds the same day label as the big image list. A views value of "0" gives the label
		// alone, and any other value is merged into text_date_and_views, e.g. "42".
		String dateStr = LibUtils.getDayLabel(resources.getStringArray(R.array.text_array_day), dateTime);

		if (!views.equals("0")) {
			dateStr = String.format(resources.getString(R.string.text_date_and_views), dateStr, views);
		}

		return dateStr;
	}
	
	@Override
	public BaseViewHolder createItemHolder(ViewGroup parent, int viewType) {
		return createGridItem(parent, viewType);
	}
	
	public void setColumnHeight(int columnHeight) {
		this.columnHeight = columnHeight;
	}
	
	@Override
	public void bindItemHolder(BaseViewHolder holder, int position) {
		GridViewHolder viewHolder = (GridViewHolder) holder;
		bindGridItem(viewHolder, position);
	}
	
	public void bindGridItem(GridViewHolder holder, int position) {
		// Lets the base adapter do its own binding before the card fields are filled.
		super.bindItemHolder(holder, position);
		
		GigData gig = items.get(position);
		
		holder.titleTextView.setText(gig.title());
		holder.summaryTextView.setText(gig.getSummary());
		
		String dateAndViews = formatDateAndViews(gig.date(), gig.views());
		holder.dateAndViewsTextView.setText(dateAndViews);

		// Sets both the minimum height and the params height, so a columnHeight of 300 gives a
		// 300-pixel image. The cast requires the image's parent in grid_item_layout to be a
		// RelativeLayout.
		holder.imageView.setMinimumHeight(columnHeight);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.imageView.getLayoutParams();
		params.height = columnHeight;
		holder.imageView.setLayoutParams(params);
		
		// Without a loader, only the text and image size are updated.
		if (imageLoader != null) {
			imageLoader.display(gig.imageUrl(), holder.imageView);
		}
	}
	
	public void setItems(ArrayList<GigData> items) {
		this.items = items;
	}
	
	public GridViewHolder createGridItem(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_item_layout, parent, false);
		return new GridViewHolder(this, v);
	}

	@Override
	public int getItemCount() {
		return items.size();
	}
	
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindGridItem((GridViewHolder) holder, position);
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createGridItem(parent, viewType);
	}
}
