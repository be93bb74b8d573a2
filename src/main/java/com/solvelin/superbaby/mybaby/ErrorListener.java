package com.solvelin.superbaby.mybaby;

import android.widget.Toast;

import com.solvelin.superbaby.R;

class ErrorListener implements com.android.volley.Response.ErrorListener {
    final MyBabyActivity activity;

    ErrorListener(MyBabyActivity babyActivity) {
        activity = babyActivity;
    }

    /**
     * Errors of type ServerError show header_server_error and all others show the network label, both as a
     * short toast.
     */
    @Override
    public void onErrorResponse(com.android.volley.VolleyError requestError) {
        int stringId = R.string.label_network_error;
        if ((requestError instanceof com.android.volley.ServerError)) {
            stringId = R.string.header_server_error;
        }

        Toast.makeText(activity, stringId, 0).show();
    }
}
