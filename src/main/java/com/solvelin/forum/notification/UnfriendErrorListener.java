package com.solvelin.forum.notification;

import android.widget.Toast;

import com.solvelin.forum.R;

/**
 * Network-type errors (NoConnectionError) get the no-network toast, and everything else gets the connect-error
 * toast. Nothing is shown when detached.
 */
class UnfriendErrorListener implements com.android.volley.Response.ErrorListener {
    final FriendListFragment fragment;

    UnfriendErrorListener(final FriendListFragment frag) {
        fragment = frag;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        int errorResId = R.string.toast_connect_error;
        if (error instanceof com.android.volley.NoConnectionError) {
            errorResId = R.string.toast_no_network;
        }

        if (fragment.getActivity() != null) {
            Toast.makeText(fragment.getActivity(), errorResId, Toast.LENGTH_SHORT).show();
        }
    }
}
