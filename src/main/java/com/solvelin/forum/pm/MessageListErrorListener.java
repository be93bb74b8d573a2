package com.solvelin.forum.pm;

import android.view.View;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.Response;
import com.solvelin.net.LogHelper;
import com.solvelin.forum.R;

class MessageListErrorListener implements Response.ErrorListener {
	
	final PmMessageFragment fragment;
	
	MessageListErrorListener(PmMessageFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Clears loading and hides the header so a later scroll can retry. Errors of type ParseError show no
	 * toast, and type NoConnectionError shows toast_no_network instead of toast_connect_error.
	 */
	@Override
	public void onErrorResponse(VolleyError error) {
		LogHelper.log(error.getClass().getSimpleName());
		fragment.loading = false;
		fragment.headerView.setVisibility(View.GONE);
		fragment.setLoadingState(false, false);
        if (!(error instanceof com.android.volley.ParseError)) {
        	int res = R.string.toast_connect_error;
            if (error instanceof com.android.volley.NoConnectionError)
            	res = R.string.toast_no_network;
            if (fragment.getActivity() != null)
            	Toast.makeText(fragment.getActivity(), res, Toast.LENGTH_SHORT).show();
        }
	}

}
