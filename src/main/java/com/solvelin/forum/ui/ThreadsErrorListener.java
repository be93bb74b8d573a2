package com.solvelin.forum.ui;

import com.solvelin.forum.R;

class ThreadsErrorListener implements com.android.volley.Response.ErrorListener {
	final ThreadListFragment fragment;
	
	ThreadsErrorListener(ThreadListFragment fragment) {
		super();
		this.fragment = fragment;
	}
	
	/**
	 * Hides the list and shows the error text instead; a NoConnectionError error gets the no-network text.
	 */
	@Override
	public void onErrorResponse(com.android.volley.VolleyError error) {
		int resId = R.string.toast_cannot_getdata;
		if (error instanceof com.android.volley.NoConnectionError) {
			resId = R.string.toast_no_network;
		}
		
		fragment.statusText.setText(resId);
		fragment.setLoadingState(true, false, false, false);
	}
}
