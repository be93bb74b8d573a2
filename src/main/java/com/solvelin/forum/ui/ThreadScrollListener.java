/*
 * After each layout, while a scroll is pending and targetPos is not -1, scrolls the thread view to
 * the target's offset. The offset is capped at the layout height minus the view height; for
 * example, offset 1200 with a cap of 900 scrolls to 900.
 */
package com.solvelin.forum.ui;

import android.view.ViewTreeObserver;

class ThreadScrollListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final PostsFragment fragment;
	
	ThreadScrollListener(PostsFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onGlobalLayout() {
		if(fragment.scrollPending && fragment.targetPos != -1){
			int scrollOffset = fragment.computeScrollOffset(fragment.targetPos);
			int maxOffset = fragment.scrollLayout.getHeight() - fragment.scrollView.getHeight();
			final int newOffset;
			if (scrollOffset < maxOffset) { 
				newOffset = scrollOffset;
			} else {
				newOffset = maxOffset;
			}
			// lastPageLoaded holds the last offset scrolled to, so repeated layouts that give the
			// same offset do not scroll again.
			if (fragment.lastPageLoaded != newOffset) {
				fragment.lastPageLoaded = newOffset;
				fragment.scrollView.scrollTo(0, fragment.lastPageLoaded);
			}
		}
	}

}
