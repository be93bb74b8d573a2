package com.solvelin.forum.ui;

import android.util.Log;
import android.widget.Toast;

import com.solvelin.forum.R;

class ReplyErrorListener implements com.a.a.x {

	final ReplyFragment replyFragment;
	
	ReplyErrorListener(final ReplyFragment replyFragment) {
		this.replyFragment = replyFragment;
	}
	
	@Override
	public void a(com.a.a.ad error) {
		// Re-enabled so the user can send again after a failure.
		replyFragment.sendButton.setClickable(true);

		int msgRes = R.string.toast_connect_error;
		// com.a.a.n errors show the no-network message; all other errors show a generic connection
		// error.
		if (error instanceof com.a.a.n) {
			msgRes = R.string.toast_no_network;
		}

		Log.e("ReplyFragment", "err name = " + error.getClass().getName());
		Toast.makeText(replyFragment.getActivity(), msgRes, Toast.LENGTH_SHORT).show();
	}
}
