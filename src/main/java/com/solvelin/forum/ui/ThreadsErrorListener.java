package com.solvelin.forum.ui;

import com.solvelin.forum.R;

class ThreadsErrorListener implements com.a.a.x {
	final ThreadListFragment fragment;
	
	ThreadsErrorListener(ThreadListFragment fragment) {
		super();
		this.fragment = fragment;
	}
	
	/**
	 * Hides the list and shows the error text instead; a com.a.a.n error gets the no-network text.
	 */
	@Override
	public void a(com.a.a.ad error) {
		int resId = R.string.toast_cannot_getdata;
		if (error instanceof com.a.a.n) {
			resId = R.string.toast_no_network;
		}
		
		fragment.statusText.setText(resId);
		fragment.setLoadingState(true, false, false, false);
	}
}
