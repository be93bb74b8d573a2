/*
 * Tracks the root layout's height on each layout pass and re-scrolls the list while the layout is
 * shrunk. It also switches on top-of-list page loading once a filled list first rests at the
 * bottom.
 */
package com.solvelin.forum.pm;

import android.view.ViewTreeObserver;

class PmGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	
	final PmMessageFragment fragment;
	
	PmGlobalLayoutListener(PmMessageFragment frag) {
		fragment = frag;
	}

	@Override
	public void onGlobalLayout() {
		if (fragment.rootLayout != null) {
			// The first measured height is the layout without the soft keyboard
			if (fragment.fullHeight == 0)
				fragment.fullHeight = fragment.rootLayout.getHeight();
			fragment.currentHeight = fragment.rootLayout.getHeight();
			if (fragment.currentHeight < fragment.fullHeight) {
				// Clearing the flag once the list is at the bottom stops repeat jumps on later
				// passes.
				if (fragment.isAtBottom()) fragment.scrolledToBottom = false;
				if (fragment.scrolledToBottom) fragment.scrollToBottom();
			}
			if (!fragment.scrollLoadEnabled && fragment.isAtBottom()) {
				if (fragment.messages.size() > 0) {
					fragment.scrollLoadEnabled = true;
				}
			}
		}
	}
}
