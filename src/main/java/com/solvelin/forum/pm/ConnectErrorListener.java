package com.solvelin.forum.pm;

import android.widget.Toast;

import com.a.a.ad;
import com.a.a.n;
import com.a.a.x;
import com.solvelin.forum.R;

class ConnectErrorListener implements x {
    final PmMessageFragment owner;

    ConnectErrorListener(PmMessageFragment owner) {
        this.owner = owner;
    }

    @Override
    public void a(ad error) {
        int toastResId = R.string.toast_connect_error;
        // Errors of type n get the no-network message. Every other error keeps the generic connect
        // error.
        if (error instanceof n) {
            toastResId = R.string.toast_no_network;
        }
        if (owner.getActivity() != null) {
            Toast.makeText(owner.getActivity(), toastResId, Toast.LENGTH_SHORT).show();
        }
    }
}
