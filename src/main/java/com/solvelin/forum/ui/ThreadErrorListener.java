package com.solvelin.forum.ui;

import com.solvelin.forum.R;

class ThreadErrorListener implements com.android.volley.Response.ErrorListener {

	final PostsFragment fragment;
	
	ThreadErrorListener(PostsFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onErrorResponse(com.android.volley.VolleyError error) {
		int msg = R.string.toast_cannot_getdata;
		// Errors of type NoConnectionError show the no-network text, others the no-data text, in place of the
		// posts.
		if (error instanceof com.android.volley.NoConnectionError) {
			msg = R.string.toast_no_network;
		}
		fragment.infoText.setText(msg);
		fragment.setLoadingState(true, false, false, false);
	}

}
