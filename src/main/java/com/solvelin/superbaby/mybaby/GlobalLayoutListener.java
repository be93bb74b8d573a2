/*
 * Sizes the photo grid of MilestoneEditDialog after layout, once each time the dialog sets its
 * needsResize flag. From the grid's measured width it derives a square image size and passes it to
 * the adapter. It then sets the grid height to fit every row plus padding, so the grid shows all
 * photos without scrolling.
 */
package com.solvelin.superbaby.mybaby;

import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.solvelin.superbaby.R;

// ** ViewTreeObserver Listener
class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final MilestoneEditDialog fragment;

    GlobalLayoutListener(MilestoneEditDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onGlobalLayout() {
        if (fragment.photoAdapter != null && fragment.needsResize) {
            int count = fragment.photoAdapter.getCount();
            int columns = fragment.photoGrid.getNumColumns();
            // Rounds up so a partial last row counts: 4 photos in 3 columns gives 2 rows.
            int rows = (int) Math.ceil(count / (double) columns);

            int width = fragment.photoGrid.getWidth();
            // The column width is integer-divided before scaling: a 600 px grid in 3 columns gives
            // 200 * 0.75 = 150 px.
            int imageSize = (int) ((width / fragment.photoGrid.getNumColumns()) * 0.75f);
            fragment.photoAdapter.setImageSize(imageSize);

            // Rows plus one padding gaps: with 150 px images, 2 rows and 8 px padding this is 300
            // + 24 = 324 px.
            int gridHeight = imageSize * rows +
                    (rows + 1) * fragment.getResources().getDimensionPixelSize(R.dimen.album_photo_grid_horizontal_padding);

            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)
                    fragment.photoGrid.getLayoutParams();
            lp.height = gridHeight;

            fragment.photoAdapter.notifyDataSetChanged();
            fragment.photoGrid.requestLayout();
            fragment.photoGrid.invalidate();
            // Cleared last because global layout fires on every pass, including the one
            // requestLayout() triggers; without it the grid would be resized again on every
            // layout.
            fragment.needsResize = false;
        }
    }
}
