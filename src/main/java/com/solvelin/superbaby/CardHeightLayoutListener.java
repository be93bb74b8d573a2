/*
 * Once articles are loaded, fixes the card's height to fit the list, the first image and the
 * footer, and sets cardHeightSet so this happens only once.
 */
package com.solvelin.superbaby;

import android.content.res.Resources;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * Gives the card a fixed height once the articles have been loaded.
 *
 */
class CardHeightLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener{

	final HomeArticleFragment fragment;

	CardHeightLayoutListener(HomeArticleFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onGlobalLayout() {

		if(fragment.finishLoad){

			if(!fragment.cardHeightSet){

				Resources res = fragment.getResources();
				if(res != null){

					int titleHeight = res.getDimensionPixelSize(R.dimen.article_first_item_height);

					int itemHeight = res.getDimensionPixelSize(R.dimen.article_item_height);

					int dividerHeight = fragment.listView.getDividerHeight();
					// Example: a first item of 200, an item of 100 and a divider of 2 give 3 × 302
					// = 906 px for the list. Adding an imageHeight of 720 and a footer of 150
					// makes N 1776. Recommended mode zeroes the footer and the image height, so N
					// is the list part alone.
					int listHeight = 3 * (titleHeight + itemHeight + dividerHeight);
					fragment.footerHeight = fragment.getResources().getDimensionPixelSize(R.dimen.more_button_height) + 
							fragment.getResources().getDimensionPixelSize(R.dimen.global_spacing);

					if(fragment.orderBy == HomeArticleFragment.ORDER_BY_REC){
						fragment.footerHeight = 0;
						fragment.imageHeight = 0;
					}

					int N = listHeight + fragment.imageHeight + fragment.footerHeight;

					ViewGroup.LayoutParams params = fragment.cardView.getLayoutParams();

					if(params != null){
						// cardHeightSet turns true once the height is N, whether or not it changed,
						// so later layouts skip this work.
						if(params.height != N){
							params.height = N;
						}
						fragment.cardHeightSet = true;
						
						fragment.cardView.setLayoutParams(params);
						fragment.cardView.requestLayout();
						fragment.cardView.invalidate();
					}

				}
			}
		}

	}


}
