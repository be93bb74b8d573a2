/*
 * Displays GigData entries as large image rows, each with a title and a date line that also shows
 * the view count when there is one. Both the base adapter hooks and RecyclerView's own create and
 * bind methods go to the same two helpers, so either entry point produces identical rows.
 */
package com.solvelin.list;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solvelin.baselib.BaseRecyclerAdapter;
import com.solvelin.baselib.BaseViewHolder;
import com.solvelin.json.LibUtils;
import com.solvelin.gigcasa.R;
import com.solvelin.gigcasa.data.GigData;
import com.solvelin.image.ImageLoaderHelper;

import java.util.ArrayList;

public class BigImageAdapter extends BaseRecyclerAdapter {
	
	/**
	 * setItems replaces this reference and calls no notify method here, so the list is redrawn
	 * only when a notify call follows.
	 */
	private ArrayList<GigData> items = new ArrayList<GigData>();
	
	private ImageLoaderHelper imageLoader;

	public BigImageAdapter(Context mContext, ImageLoaderHelper imageLoader) {
		super(mContext);
		this.imageLoader = imageLoader;
	}
	
	/**
	 * Builds a day label from the text_array_day strings and the item date. A views value of "15"
	 * is merged into text_date_and_views with the label, while an empty or "0" value leaves just
	 * the label.
	 */
	private String formatDateAndViews(String dateTime, String views) {
		String dateStr = LibUtils.getDayLabel(resources.getStringArray(R.array.text_array_day), dateTime);

		if (!TextUtils.isEmpty(views) && !views.equals("0")) {
			dateStr = String.format(resources.getString(R.string.text_date_and_views), dateStr, views);
		}

		return dateStr;
	}
	
	@Override
	public BaseViewHolder createItemHolder(ViewGroup parent, int viewType) {
		return createBigImageItem(parent, viewType);
	}
	
	@Override
	public void bindItemHolder(BaseViewHolder holder, int position) {
		BigImageViewHolder viewHolder = (BigImageViewHolder) holder;
		bindBigImageItem(viewHolder, position);
	}
	
	public void bindBigImageItem(BigImageViewHolder holder, int position) {
		GigData gig = items.get(position);
		
		holder.titleTextView.setText(gig.title());
		
		String dateAndViews = formatDateAndViews(gig.date(), gig.views());
		holder.timeTextView.setText(dateAndViews);
		
		// Without a loader, the image view is left untouched.
		if (imageLoader != null) {
			imageLoader.display(gig.imageUrl(), holder.imageView);
		}
	}
	
	public void setItems(ArrayList<GigData> items) {
		this.items = items;
	}
	
	public BigImageViewHolder createBigImageItem(ViewGroup parent, int viewType) {
		// Inflated against the parent with attachToRoot false, so the parent's layout params apply
		// and the RecyclerView attaches the view itself.
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_bigimage_layout, parent, false);
		return new BigImageViewHolder(this, v);
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindBigImageItem((BigImageViewHolder) holder, position);
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createBigImageItem(parent, viewType);
	}
}
