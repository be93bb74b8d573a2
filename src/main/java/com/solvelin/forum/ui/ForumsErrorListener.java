package com.solvelin.forum.ui;

import com.solvelin.forum.R;

class ForumsErrorListener implements com.android.volley.Response.ErrorListener {

	final ForumsFragment fragment;
	
	ForumsErrorListener(ForumsFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onErrorResponse(com.android.volley.VolleyError error) {
		int msg = R.string.toast_cannot_getdata;
		// Errors of type NoConnectionError show the no-network text. All other errors show the no-data text.
		if (error instanceof com.android.volley.NoConnectionError) {
			msg = R.string.toast_no_network;
		}
		fragment.infoText.setText(msg);
		fragment.setViewState(true, false, false);
	}

}
