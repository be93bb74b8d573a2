/*
 * On the list's first global layout, fixes the adapter's first-item image height to
 * fragment.imageHeight, then sets gridSized so later layouts do nothing.
 */
package com.solvelin.superbaby;

import android.view.ViewTreeObserver;

/**
 * Listener for thumbnail layout callback
 *
 */
class ArticleGridLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener{

	final HomeArticleFragment fragment;
	ArticleGridLayoutListener(HomeArticleFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onGlobalLayout() {

		if(!fragment.gridSized ){

			fragment.adapter.setItemHeight(fragment.imageHeight);
			fragment.gridSized = true;
		}
	}

}
