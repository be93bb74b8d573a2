package com.solvelin.forum.ui;

import android.view.View;

class ReplyClickListener implements View.OnClickListener {

	final PostsFragment fragment;
	
	ReplyClickListener(PostsFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		if (fragment.listener != null) {
			// Calls onTaskResultBundle with null. Nothing happens without a listener.
			fragment.listener.onTaskResultBundle(null);
		}
	}

}
