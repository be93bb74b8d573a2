/*
 * Sizes the grid cells once the RecyclerView has been laid out, setting the adapter's item height
 * to a third of the usable width.
 */
package com.solvelin.superbaby.mybaby;

import android.view.ViewTreeObserver;

class ColumnWidthListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final BabyPhotoFragment fragment;
    final int spacing;

    ColumnWidthListener(BabyPhotoFragment fragment, int spacing) {
        this.fragment = fragment;
        this.spacing = spacing;
    }

    @Override
    public void onGlobalLayout() {
        if (fragment.adapter != null) {
            // Runs only while the height is still 0. Example: width 1080, no padding, spacing 12
            // gives (1080 - 24) / 3 = 352.
            if (fragment.adapter.getItemHeight() == 0) {
                int availWidth = fragment.recyclerView.getWidth() - fragment.recyclerView.getPaddingLeft() -
                        fragment.recyclerView.getPaddingRight() - spacing * 2;
                int width = (int) (availWidth / 3f);
                fragment.adapter.setItemHeight(width);
                fragment.adapter.notifyDataSetChanged();
            }
        }
    }
}
