package com.solvelin.forum.pm;

import com.android.volley.VolleyError;
import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.solvelin.net.LogHelper;
import com.solvelin.forum.R;

/**
 * Replaces the content area with an error message.
 */
class PmListErrorListener implements Response.ErrorListener {
	
	final PmListFragment fragment;
	
	PmListErrorListener(PmListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		LogHelper.log("err:" + error.getClass().getSimpleName());
		// Errors of type NoConnectionError show the no-network text. Every other error shows the connection error
		// text.
		int msgId = (error instanceof NoConnectionError) ? R.string.toast_no_network : 
				R.string.toast_connect_error;
		fragment.infoText.setText(msgId);
		fragment.setContentVisibility(true, false, false, false);
	}
	
}
