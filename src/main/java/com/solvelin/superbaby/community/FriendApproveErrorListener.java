package com.solvelin.superbaby.community;

import android.widget.Toast;

import com.solvelin.superbaby.R;

/**
 * Approve friend error handler
 */
class FriendApproveErrorListener implements com.a.a.x {
    final FriendConfirmFragment fragment;

    FriendApproveErrorListener(FriendConfirmFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(com.a.a.ad error) {
        int textId = R.string.general_error;
        // n errors get the network text, any other error the general one. The toast is only shown
        // while attached.
        if (error instanceof com.a.a.n) {
            textId = R.string.network_not_available;
        }
        if (fragment.getActivity() != null) {
            Toast.makeText(fragment.getActivity(), textId, Toast.LENGTH_SHORT).show();
        }
    }
}
