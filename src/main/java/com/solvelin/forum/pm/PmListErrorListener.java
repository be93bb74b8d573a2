package com.solvelin.forum.pm;

import com.a.a.ad;
import com.a.a.n;
import com.a.a.x;
import com.solvelin.net.LogHelper;
import com.solvelin.forum.R;

/**
 * Replaces the content area with an error message.
 */
class PmListErrorListener implements x {
	
	final PmListFragment fragment;
	
	PmListErrorListener(PmListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void a(ad error) {
		LogHelper.log("err:" + error.getClass().getSimpleName());
		// Errors of type n show the no-network text. Every other error shows the connection error
		// text.
		int msgId = (error instanceof n) ? R.string.toast_no_network : 
				R.string.toast_connect_error;
		fragment.infoText.setText(msgId);
		fragment.setContentVisibility(true, false, false, false);
	}
	
}
