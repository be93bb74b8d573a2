package com.solvelin.superbaby.assistant;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

/**
 * Opens the post link carried in the button's tag with ACTION_VIEW. A row without a link does
 * nothing.
 */
class PostButtonListener implements View.OnClickListener {
	final PostAdapter adapter;

	PostButtonListener(PostAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
		Object link = view.getTag();
		if (link == null || TextUtils.isEmpty(link.toString()) || adapter.owner.getActivity() == null) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link.toString()));
		adapter.owner.getActivity().startActivity(intent);
	}
}
