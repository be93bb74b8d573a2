/*
 * Handles a failed reply request for ReplyFragment by making the send button clickable again, so
 * the user can retry, and showing a toast about the failure. The error's class name is logged.
 */
package com.solvelin.forum.ui;

import android.util.Log;
import android.widget.Toast;

import com.solvelin.forum.R;

class ReplyErrorListener implements com.android.volley.Response.ErrorListener {

	final ReplyFragment replyFragment;
	
	ReplyErrorListener(final ReplyFragment replyFragment) {
		this.replyFragment = replyFragment;
	}
	
	@Override
	public void onErrorResponse(com.android.volley.VolleyError error) {
		replyFragment.sendButton.setClickable(true);

		int msgRes = R.string.toast_connect_error;
		// NoConnectionError errors show the no-network message; all other errors show a generic connection
		// error.
		if (error instanceof com.android.volley.NoConnectionError) {
			msgRes = R.string.toast_no_network;
		}

		Log.e("ReplyFragment", "err name = " + error.getClass().getName());
		Toast.makeText(replyFragment.getActivity(), msgRes, Toast.LENGTH_SHORT).show();
	}
}
