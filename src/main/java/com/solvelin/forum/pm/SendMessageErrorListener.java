package com.solvelin.forum.pm;

import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.Response;
import com.solvelin.forum.R;

class SendMessageErrorListener implements Response.ErrorListener {
	
	final PmMessageFragment fragment;
	
	SendMessageErrorListener(PmMessageFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * The local entry keeps its empty sender, and only a toast is shown. Errors of type NoConnectionError show
	 * toast_no_network.
	 */
	@Override
	public void onErrorResponse(VolleyError error) {
		int res = R.string.toast_connect_error;
        if (error instanceof com.android.volley.NoConnectionError)
        	res = R.string.toast_no_network;
        if (fragment.getActivity() != null)
        	Toast.makeText(fragment.getActivity(), res, Toast.LENGTH_SHORT).show();
	}

}
