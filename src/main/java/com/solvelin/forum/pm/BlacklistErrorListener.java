package com.solvelin.forum.pm;

import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.Response;
import com.solvelin.forum.R;

class BlacklistErrorListener implements Response.ErrorListener {
	
	final PmMessageFragment fragment;
	
	BlacklistErrorListener(PmMessageFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Errors of type NoConnectionError show toast_no_network and all others show toast_connect_error. Nothing
	 * shows once the fragment has no activity.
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
