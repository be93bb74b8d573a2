package com.solvelin.forum.notification;

import com.solvelin.forum.R;

/**
 * Network-type errors (n) get the no-network text, and every other error gets the generic text.
 * The list is hidden.
 */
class FriendListErrorListener implements com.a.a.x {
    final FriendListFragment fragment;

    FriendListErrorListener(final FriendListFragment frag) {
        fragment = frag;
    }

    @Override
    public void a(com.a.a.ad error) {
        int res;
        if (error instanceof com.a.a.n) {
            res = R.string.toast_no_network;
        } else {
            res = R.string.toast_cannot_getdata;
        }
        fragment.infoText.setText(res);
        fragment.setViewVisibility(true, false, false, false);
    }
}
