package com.solvelin.superbaby.assistant;

import com.a.a.ad;
import com.a.a.l;
import com.a.a.x;
import com.solvelin.superbaby.R;

class PostsErrorListener implements x {
	final PostListFragment owner;

	PostsErrorListener(PostListFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public void a(ad error) {
		// An l error shows the network-error text. Any other error shows the server-error text.
		int msgRes = (error instanceof l) ? R.string.string_network_error : R.string.string_server_error;
		owner.infoText.setText(msgRes);

		owner.updateVisibility(true, false, false);
	}
}
