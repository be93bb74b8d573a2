package com.solvelin.forum.notification;

import android.widget.Toast;

import com.solvelin.forum.R;

/**
 * Network-type errors (n) get the no-network toast, and everything else gets the connect-error
 * toast. Nothing is shown when detached.
 */
class AddFriendErrorListener implements com.a.a.x {
    final FriendListFragment fragment;

    AddFriendErrorListener(final FriendListFragment frag) {
        fragment = frag;
    }

    @Override
    public void a(com.a.a.ad error) {
        int errorResId = R.string.toast_connect_error;
        if (error instanceof com.a.a.n) {
            errorResId = R.string.toast_no_network;
        }

        if (fragment.getActivity() != null) {
            Toast.makeText(fragment.getActivity(), errorResId, Toast.LENGTH_SHORT).show();
        }
    }
}
