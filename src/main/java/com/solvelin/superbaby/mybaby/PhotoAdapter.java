/*
 * Grid adapter over the fragment's photos list. It reads the fragment's selection flags,
 * permission, currentUserId and its own item height to bind each cell. Both the base-class hooks
 * and RecyclerView's own create and bind methods route to createPhotoHolder and bindPhotoView, so
 * either entry point produces the same cell.
 */
package com.solvelin.superbaby.mybaby;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.solvelin.baselib.BaseRecyclerAdapter;
import com.solvelin.baselib.BaseViewHolder;
import com.solvelin.superbaby.BabyUtils;
import com.solvelin.superbaby.R;
import com.solvelin.superbaby.data.PhotoData;

class PhotoAdapter extends BaseRecyclerAdapter {

    final BabyPhotoFragment fragment;
    private int itemHeight;

    public PhotoAdapter(BabyPhotoFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    public int getItemHeight() {
        return itemHeight;
    }

    @Override
    public BaseViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return createPhotoHolder(parent, viewType);
    }

    /**
     * Called by ColumnWidthListener. It rebinds every cell so the new height applies.
     */
    public void setItemHeight(int itemHeight) {
        this.itemHeight = itemHeight;
        notifyDataSetChanged();
    }

    @Override
    public void bindItemHolder(BaseViewHolder holder, int position) {
        bindPhotoView((SelectablePhotoHolder) holder, position);
    }

    public void bindPhotoView(SelectablePhotoHolder holder, int position) {
        super.bindItemHolder(holder, position);

        PhotoData data = fragment.photos.get(position);
        // Checkboxes appear only once selection has started, and for a 1000 user only on photos
        // whose location equals currentUserId.
        if (fragment.selectStarted) {
            if (fragment.userPermission == 1000
                    && !data.getLocation().equals(fragment.currentUserId)) {
                holder.selectBox.setVisibility(View.INVISIBLE);
            } else {
                holder.selectBox.setVisibility(View.VISIBLE);
            }
        } else {
            holder.selectBox.setVisibility(View.INVISIBLE);
        }

        holder.overlayView.setVisibility(View.INVISIBLE);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder.iconView.getLayoutParams();
        // Until ColumnWidthListener runs, itemHeight is 0 and the image gets height 0. Layout
        // params are reset only when the value differs.
        if (layoutParams.height != itemHeight) {
            layoutParams.height = itemHeight;
            holder.iconView.setLayoutParams(layoutParams);
        }
        // The checkbox mirrors the PhotoData favorite flag, which the fragment uses as the
        // selected marker.
        if (data.isFavorite()) {
            holder.selectBox.setChecked(true);
        } else {
            holder.selectBox.setChecked(false);
        }

        // The thumbnail URL is built from the photo path with the value 250 and loaded through the
        // fragment's shared image loader.
        String imageUrl = BabyUtils.buildImageUrl(data.getPath(), 250);
        fragment.imageLoader.display(imageUrl, holder.iconView);
    }

    public SelectablePhotoHolder createPhotoHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_friend_photo, parent, false);
        return new SelectablePhotoHolder(this, view);
    }

    @Override
    public int getItemCount() {
        return fragment.photos.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPhotoView((SelectablePhotoHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPhotoHolder(parent, viewType);
    }
}
