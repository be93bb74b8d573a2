package com.solvelin.forum.ui;

import com.solvelin.forum.R;

class ForumsErrorListener implements com.a.a.x {

	final ForumsFragment fragment;
	
	ForumsErrorListener(ForumsFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void a(com.a.a.ad error) {
		int msg = R.string.toast_cannot_getdata;
		// Errors of type n show the no-network text. All other errors show the no-data text.
		if (error instanceof com.a.a.n) {
			msg = R.string.toast_no_network;
		}
		fragment.infoText.setText(msg);
		fragment.setViewState(true, false, false);
	}

}
