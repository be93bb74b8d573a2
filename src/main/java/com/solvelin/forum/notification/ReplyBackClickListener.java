/*
 * Toolbar back handler for the reply list, which pops the top entry off the fragment manager's
 * back stack.
 */
package com.solvelin.forum.notification;

import android.view.View;

class ReplyBackClickListener implements View.OnClickListener {
	final UserReplyFragment fragment;

	ReplyBackClickListener(final UserReplyFragment frag) {
		fragment = frag;
	}

	@Override
	public void onClick(View view) {
		fragment.getFragmentManager().popBackStack();
	}
}
