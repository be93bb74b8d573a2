/*
 * On each global layout, stores the root view's height in the reply fragment for as long as the
 * recorded height is still 0. Once a height above zero is known and smileyPending is set, it posts
 * a ReplyRunnable 50 ms later and clears the flag so the runnable is posted only once.
 */
package com.solvelin.forum.ui;

import android.view.View;
import android.view.ViewTreeObserver;

class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final ReplyFragment owner;
	final View view;
	
	LayoutListener(ReplyFragment model, View root) {
		owner = model;
		view = root;
	}

	@Override
	public void onGlobalLayout() {
		if(owner.windowHeight == 0){
			owner.windowHeight = view.getHeight();
		}
		if(owner.windowHeight > 0){
			if(owner.smileyPending){
				view.postDelayed(new ReplyRunnable(this), 50L);
				owner.smileyPending = false;
			}
		}
	}
}
