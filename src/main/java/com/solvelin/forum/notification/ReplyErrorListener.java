package com.solvelin.forum.notification;

import com.solvelin.forum.R;

/**
 * Network-type errors (NoConnectionError) get the no-network text, and every other error gets the generic text.
 * The list is hidden.
 */
class ReplyErrorListener implements com.android.volley.Response.ErrorListener {
    final UserReplyFragment fragment;

    ReplyErrorListener(final UserReplyFragment frag) {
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
        fragment.setStatusVisibility(true, false, false, false);
    }
}
