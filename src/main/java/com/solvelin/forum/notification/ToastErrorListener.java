package com.solvelin.forum.notification;

import android.widget.Toast;

import com.solvelin.forum.R;

class ToastErrorListener implements com.a.a.x {

    final FriendListFragment friendFragment;

    ToastErrorListener(FriendListFragment fragment){
        friendFragment = fragment;
    }

    @Override
    public void a(com.a.a.ad error) {
        int res = R.string.toast_connect_error;
        if(error instanceof com.a.a.n) {
            res = R.string.toast_no_network;
        }

        if(friendFragment.getActivity() != null){
            Toast.makeText(friendFragment.getActivity(), res, Toast.LENGTH_SHORT).show();
        }
    }
}
