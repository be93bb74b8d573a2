package com.solvelin.forum.ui;

import com.solvelin.forum.R;

class ThreadErrorListener implements com.a.a.x {

	final PostsFragment fragment;
	
	ThreadErrorListener(PostsFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void a(com.a.a.ad error) {
		int msg = R.string.toast_cannot_getdata;
		// Errors of type n show the no-network text, others the no-data text, in place of the
		// posts.
		if (error instanceof com.a.a.n) {
			msg = R.string.toast_no_network;
		}
		fragment.infoText.setText(msg);
		fragment.setLoadingState(true, false, false, false);
	}

}
