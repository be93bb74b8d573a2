package com.solvelin.forum.notification;

import com.solvelin.forum.R;

class NotificationListErrorListener implements com.a.a.x{

    final NotificationFragment fragment;

    NotificationListErrorListener(NotificationFragment f){
        fragment = f;
    }

    @Override
    public void a(com.a.a.ad error) {
        int res = R.string.toast_cannot_getdata;
        if (error instanceof com.a.a.n) {
            res = R.string.toast_no_network;
        }

        fragment.infoText.setText(res);
        fragment.setVisibilities(true, false, false, false);
    }
}
