/*
 * Reports a failed friend-list request with a short toast: a no-network message for
 * NoConnectionError and a connection-error message for anything else.
 */
package com.solvelin.forum.notification;

import android.widget.Toast;

import com.solvelin.forum.R;

class ToastErrorListener implements com.android.volley.Response.ErrorListener {

    final FriendListFragment friendFragment;

    ToastErrorListener(FriendListFragment fragment){
        friendFragment = fragment;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        int res = R.string.toast_connect_error;
        if(error instanceof com.android.volley.NoConnectionError) {
            res = R.string.toast_no_network;
        }

        // Skipped when the fragment is detached, since there is then no activity to show the toast
        // in.
        if(friendFragment.getActivity() != null){
            Toast.makeText(friendFragment.getActivity(), res, Toast.LENGTH_SHORT).show();
        }
    }
}
