/*
 * Volley error callback for favorite requests. It shows a short toast: the no-network text for
 * connection failures and the connect-error text otherwise.
 */
package com.solvelin.forum.ui;

import android.widget.Toast;

import com.solvelin.forum.R;

class FavoriteErrorListener implements com.android.volley.Response.ErrorListener {

	final PostsFragment fragment;
	
	FavoriteErrorListener(PostsFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onErrorResponse(com.android.volley.VolleyError error) {
		int msg = R.string.toast_connect_error;
		// Errors of type NoConnectionError show the no-network text, others the connect-error text.
		if(error instanceof com.android.volley.NoConnectionError){
			msg = R.string.toast_no_network;
		}
		// Skipped once the fragment is detached, because there is no activity to host the toast.
		if(fragment.getActivity() != null){
			Toast.makeText(fragment.getActivity(), msg, Toast.LENGTH_SHORT).show();
		}
	}

}
