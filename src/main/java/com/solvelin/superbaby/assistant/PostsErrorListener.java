package com.solvelin.superbaby.assistant;

import com.android.volley.VolleyError;
import com.android.volley.NetworkError;
import com.android.volley.Response;
import com.solvelin.superbaby.R;

class PostsErrorListener implements Response.ErrorListener {
	final PostListFragment owner;

	PostsErrorListener(PostListFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// A NetworkError shows the network-error text. Any other error shows the server-error text.
		int msgRes = (error instanceof NetworkError) ? R.string.string_network_error : R.string.string_server_error;
		owner.infoText.setText(msgRes);

		owner.updateVisibility(true, false, false);
	}
}
