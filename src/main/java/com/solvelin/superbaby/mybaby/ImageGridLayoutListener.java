/*
 * Sizes the image grid of ImageChooserDialog so that every row fits without scrolling. Each cell
 * is three quarters as tall as a column is wide, and the adapter gets that height before the grid
 * is told to lay out again.
 */
package com.solvelin.superbaby.mybaby;

import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.solvelin.superbaby.R;

class ImageGridLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ImageChooserDialog dialog;
    
    ImageGridLayoutListener(ImageChooserDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onGlobalLayout() {
        // size the grid once, so that all rows fit without scrolling
        if (dialog.adapter != null && dialog.adapter.getImageHeight() == 0) {
            int numCols = dialog.gridView.getNumColumns();
            // Example: 7 images in 3 columns give ceil(7/3) = 3 rows.
            int rows = (int) Math.ceil((double) dialog.adapter.getCount() / numCols);
            int padding = dialog.getResources().getDimensionPixelSize(R.dimen.image_list_padding);
            int w =  dialog.gridView.getWidth();
            // The integer division happens first: a width of 600 over 3 columns gives 200, times
            // 0.75 gives 150. A zero width leaves the height 0, so the check runs again on the
            // next layout pass.
            int h = (int) ((w / numCols) * 0.75f);
            dialog.adapter.setImageHeight(h);
            
            // With 3 rows of 150 and a padding of 8 this is 450 + 4 × 8 = 482, counting padding
            // above, between and below the rows.
            int totalHeight = rows * h + (rows + 1) * padding;
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) dialog.gridView.getLayoutParams();
            // The layout parameters are changed in place, and requestLayout below applies the new
            // height.
            params.height = totalHeight;

            dialog.adapter.notifyDataSetChanged();
            dialog.gridView.requestLayout();
            dialog.gridView.invalidate();
        }
    }
}
