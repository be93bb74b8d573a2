/*
 * RecyclerView adapter for the image grid that reads the fragment's images list directly and draws
 * each cell from it: check state, lock icon, thumbnail height and an asynchronous thumbnail load
 * through the fragment's ImageLoader. The cell height starts at 0 until set from outside and is
 * applied to each thumbnail as it is bound.
 */
package com.solvelin.localimage;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.solvelin.baselib.BaseRecyclerAdapter;
import com.solvelin.baselib.BaseViewHolder;

class ImageGridAdapter extends BaseRecyclerAdapter {

	private int itemHeight;

	final LocalImageFragment fragment;

	public int getItemHeight() {
		return itemHeight;
	}

	/**
	 * Rebinds every cell so the new height also reaches views already on screen.
	 */
	public void setItemHeight(int itemHeight) {
		this.itemHeight = itemHeight;
		notifyDataSetChanged();
	}

	public ImageGridAdapter(LocalImageFragment fragment, Context context) {
		super(context);
		this.fragment = fragment;
	}

	public void bindItem(ImageViewHolder holder, int position){
		LocalImageData imageData = fragment.images.get(position);
		if (imageData.isSelected()){
			holder.checkBox.setChecked(true);
		}else {
			holder.checkBox.setChecked(false);
		}
		if (imageData.isLocked()){
			holder.lockIcon.setVisibility(View.VISIBLE);
		}else {
			holder.lockIcon.setVisibility(View.INVISIBLE);
		}
		// Layout params are only replaced when the height differs, which avoids a relayout request
		// on every bind.
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) holder.thumbnail.getLayoutParams();
		if (lp.height != itemHeight){
			lp.height = itemHeight;
			holder.thumbnail.setLayoutParams(lp);
		}
		// The image id serves as both cache key and load source; if the recycled view was still
		// loading another id, that load is cancelled.
		fragment.imageLoader.loadImage(imageData.getId(), holder.thumbnail);
	}


	public ImageViewHolder createItemHolder(ViewGroup parent, int viewType){
		View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_gallery_item, parent, false);
		return new ImageViewHolder(this, itemView);
	}

	@Override
	public int getItemCount() {
		return fragment.images.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindItem((ImageViewHolder) holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createItemHolder(parent, viewType);
	}

    @Override
    public void bindItemHolder(BaseViewHolder holder, int viewType) {
        bindItem((ImageViewHolder) holder, viewType);
    }
}
