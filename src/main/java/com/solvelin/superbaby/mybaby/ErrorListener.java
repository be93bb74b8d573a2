package com.solvelin.superbaby.mybaby;

import android.widget.Toast;

import com.solvelin.superbaby.R;

class ErrorListener implements com.a.a.x {
    final MyBabyActivity activity;

    ErrorListener(MyBabyActivity paramMyBabyActivity) {
        activity = paramMyBabyActivity;
    }

    /**
     * Errors of type ab show header_server_error and all others show the network label, both as a
     * short toast.
     */
    @Override
    public void a(com.a.a.ad requestError) {
        int stringId = R.string.label_network_error;
        if ((requestError instanceof com.a.a.ab)) {
            stringId = R.string.header_server_error;
        }

        Toast.makeText(activity, stringId, 0).show();
    }
}
