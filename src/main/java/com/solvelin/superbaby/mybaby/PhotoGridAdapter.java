/*
 * Adapter that draws the dialog's photo grid straight from MilestoneEditDialog.imageIds, so the
 * list and this adapter cannot drift apart. Each cell shows the image through the dialog's loader
 * at the square size that GlobalLayoutListener sets. Each cell also gets a delete button bound to
 * that photo's id.
 */
package com.solvelin.superbaby.mybaby;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solvelin.superbaby.BabyUtils;
import com.solvelin.superbaby.R;

class PhotoGridAdapter extends BaseAdapter {

    final MilestoneEditDialog fragment;

    /**
     * Pixel height for each photo; it stays 0 until the first layout pass supplies a size.
     */
    private int imageSize;

    PhotoGridAdapter(MilestoneEditDialog fragment) {
        this.fragment = fragment;
    }

    public String getPhotoId(int position) {
        return fragment.imageIds.get(position);
    }

    /**
     * Notifying only on a real change avoids redrawing every cell on each layout pass.
     */
    public void setImageSize(int imageSize) {
        if (this.imageSize != imageSize) {
            this.imageSize = imageSize;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return fragment.imageIds.size();
    }

    @Override
    public Object getItem(int position) {
        return getPhotoId(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when a photo before them is removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(fragment.getContext()).inflate(R.layout.layout_photo_grid_item,
                    parent, false);
        }

        ImageView photoView = (ImageView) convertView.findViewById(R.id.photo_view);
        ImageButton deleteButton = (ImageButton) convertView.findViewById(R.id.delete_button);

        String url = null;

        String id = getPhotoId(position);
        // Recycled cells are rebound, so the delete listener is replaced every time to match the
        // current photo.
        deleteButton.setOnClickListener(new PhotoDeleteListener(this, id));

        url = BabyUtils.buildImageUrl(id, 250);

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)
                photoView.getLayoutParams();
        // Cells are not square until imageSize is set; only the height is forced here.
        if (lp.height != imageSize) {
            lp.height = imageSize;
        }

        photoView.setLayoutParams(lp);

        fragment.imageLoader.display(url, photoView);

        return convertView;
    }

}
