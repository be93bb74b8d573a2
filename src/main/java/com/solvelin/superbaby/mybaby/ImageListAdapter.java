/*
 * Adapts the chooser dialog's image list to rows that each show a thumbnail and a checkbox; the
 * dialog owns the list and the selected index, and this adapter only reads them.
 */
package com.solvelin.superbaby.mybaby;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solvelin.superbaby.BabyUtils;
import com.solvelin.superbaby.R;

class ImageListAdapter extends BaseAdapter {
    final ImageChooserDialog outer;

    /**
     * Row image height in pixels applied in getView; zero until setImageHeight is called.
     */
    private int imageHeight;

    ImageListAdapter(ImageChooserDialog chooserDialog) {
        super();
        outer = chooserDialog;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public String getEntry(int position) {
        return outer.imageList.get(position);
    }

    public void setImageHeight(int newHeight) {
        // Refreshes the list only when the height actually changes, so setting the same height
        // twice redraws nothing.
        if (imageHeight != newHeight) {
            this.imageHeight = newHeight;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return outer.imageList.size();
    }

    @Override
    public Object getItem(int position) {
        return getEntry(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id names a different entry once the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(outer.getContext()).inflate(R.layout.image_chooser_list_item, parent, false);
        }

        ImageView imageView = (ImageView) convertView.findViewById(R.id.image);
        CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
        // Not clickable, so taps go to the list row and the box only shows selection.
        checkBox.setClickable(false);

        // Asks BabyUtils for the 250 variant of the entry's URL for every row.
        String imageUrl = BabyUtils.buildImageUrl(getEntry(position), 250);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();

        if (params.height != imageHeight) {
            params.height = imageHeight;
        }
        imageView.setLayoutParams(params);
        outer.imageLoader.display(imageUrl, imageView);

        // Both branches set the box because a recycled row view keeps its previous checked state.
        if (outer.selectedIndex == position) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }

        return convertView;
    }
}
