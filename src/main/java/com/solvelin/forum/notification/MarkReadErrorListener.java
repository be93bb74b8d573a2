package com.solvelin.forum.notification;

import android.widget.Toast;

import com.solvelin.forum.R;

class MarkReadErrorListener implements com.a.a.x {

    final NotificationFragment fragment;

    MarkReadErrorListener(NotificationFragment f){
        fragment = f;
    }

    @Override
    public void a(com.a.a.ad error) {
        int res = R.string.toast_cannot_getdata;
        if(error instanceof com.a.a.n){
            res = R.string.toast_no_network;
        }

        Toast.makeText(fragment.getActivity(), res, Toast.LENGTH_SHORT).show();
    }
}
