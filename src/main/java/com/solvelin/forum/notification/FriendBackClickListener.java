/*
 * Toolbar back handler for the friend list, which pops the top entry off the host activity's
 * support fragment back stack.
 */
package com.solvelin.forum.notification;

import android.view.View;

class FriendBackClickListener implements View.OnClickListener {
    final FriendListFragment fragment;

    FriendBackClickListener(final FriendListFragment frag) {
        fragment = frag;
    }

    @Override
    public void onClick(View view) {
        fragment.getActivity().getSupportFragmentManager().popBackStack();
    }
}
