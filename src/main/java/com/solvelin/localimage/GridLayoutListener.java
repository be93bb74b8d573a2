/*
 * After each layout pass, while the adapter's cell height is still 0, derives a square cell size
 * from the grid's width and pushes it to the adapter.
 */
package com.solvelin.localimage;

import android.view.ViewTreeObserver;

class GridLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final LocalImageFragment fragment;
	final int padding;

	GridLayoutListener(LocalImageFragment fragment, int padding){
		this.fragment = fragment;
		this.padding = padding;
	}

	@Override
	public void onGlobalLayout() {
		if (fragment.adapter != null && fragment.adapter.getItemHeight() == 0) {
			// square cells in a three-column grid
			int itemHeight = (int) ((fragment.recyclerView.getWidth() - fragment.recyclerView.getPaddingLeft() - fragment.recyclerView.getPaddingRight() - padding * 2) / 3.0f);
			// Example: width 1080, no list padding and spacing 8 give (1080 - 16) / 3 = 354 px.
			// Once the height is nonzero the check fails and later layouts leave it alone; a width
			// that still yields 0 keeps the check open for the next pass.
			fragment.adapter.setItemHeight(itemHeight);
			fragment.adapter.notifyDataSetChanged();
		}
	}
}
