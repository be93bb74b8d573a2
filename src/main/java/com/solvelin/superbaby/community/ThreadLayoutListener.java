/*
 * On each layout pass of the board list, the first pass that finds the adapter's picture height
 * still 0 sets it to the fragment's pictureWidth and rebinds every row; once the height is
 * non-zero, later passes do nothing.
 */
package com.solvelin.superbaby.community;

import android.view.ViewTreeObserver;

class ThreadLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final BoardFragment fragment;

    ThreadLayoutListener(BoardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        if (fragment.adapter.getItemHeight() == 0) {
            fragment.adapter.setItemHeight(fragment.pictureWidth);
            fragment.adapter.notifyDataSetChanged();
        }
    }
}
