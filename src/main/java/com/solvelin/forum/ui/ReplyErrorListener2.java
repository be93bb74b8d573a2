package com.solvelin.forum.ui;

import android.widget.Toast;

import com.solvelin.forum.R;

class ReplyErrorListener2 implements com.android.volley.Response.ErrorListener {
	final ReplyFragment fragment;
	
	ReplyErrorListener2(ReplyFragment fragment) {
		super();
		this.fragment = fragment;
	}
	
	/**
	 * Closes the waiting dialog, toasts the failure, then pops the back stack to leave the reply
	 * screen. A NoConnectionError error gets the no-network text.
	 */
	@Override
	public void onErrorResponse(com.android.volley.VolleyError error) {
		if (fragment.getActivity() == null) {
			return;
		}
		fragment.dismissWaitingDialog();
		int resId = R.string.toast_connect_error;
		if (error instanceof com.android.volley.NoConnectionError) {
			resId = R.string.toast_no_network;
		}
		
		Toast.makeText(fragment.getActivity(), resId, Toast.LENGTH_SHORT).show();
		fragment.getFragmentManager().popBackStack();
	}
}
