package com.solvelin.superbaby.community;

import android.widget.Toast;

import com.solvelin.superbaby.R;

/**
 * Approve friend error handler
 */
class FriendApproveErrorListener implements com.android.volley.Response.ErrorListener {
    final FriendConfirmFragment fragment;

    FriendApproveErrorListener(FriendConfirmFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        int textId = R.string.general_error;
        // NoConnectionError errors get the network text, any other error the general one. The toast is only shown
        // while attached.
        if (error instanceof com.android.volley.NoConnectionError) {
            textId = R.string.network_not_available;
        }
        if (fragment.getActivity() != null) {
            Toast.makeText(fragment.getActivity(), textId, Toast.LENGTH_SHORT).show();
        }
    }
}
