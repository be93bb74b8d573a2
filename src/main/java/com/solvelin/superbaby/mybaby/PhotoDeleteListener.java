/*
 * Click handler for one grid cell's delete button; it holds that cell's photo id and asks the
 * owning dialog to remove it.
 */
package com.solvelin.superbaby.mybaby;

import android.util.Log;
import android.view.View;

class PhotoDeleteListener implements View.OnClickListener {

    final String photoId;
    final PhotoGridAdapter adapter;

    PhotoDeleteListener(PhotoGridAdapter adapter, String photoId) {
        this.adapter = adapter;
        this.photoId = photoId;
    }

    @Override
    public void onClick(View v) {
        Log.e("MilestoneEditDialog", "delete photo, id = " +  photoId);
        adapter.fragment.removePhoto(photoId);

    }
}
