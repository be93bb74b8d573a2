package com.solvelin.forum.notification;

import com.solvelin.forum.R;

/**
 * Network-type errors (NoConnectionError) get the no-network text, and every other error gets the generic text.
 * The list is hidden.
 */
class FriendListErrorListener implements com.android.volley.Response.ErrorListener {
    final FriendListFragment fragment;

    FriendListErrorListener(final FriendListFragment frag) {
        fragment = frag;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        int res;
        if (error instanceof com.android.volley.NoConnectionError) {
            res = R.string.toast_no_network;
        } else {
            res = R.string.toast_cannot_getdata;
        }
        fragment.infoText.setText(res);
        fragment.setViewVisibility(true, false, false, false);
    }
}
