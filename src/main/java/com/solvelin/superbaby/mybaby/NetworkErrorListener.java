package com.solvelin.superbaby.mybaby;

import android.widget.Toast;

import com.solvelin.superbaby.R;

class NetworkErrorListener implements com.android.volley.Response.ErrorListener {
    final MyBabyActivity activity;

    NetworkErrorListener(MyBabyActivity param) {
        activity = param;
    }

    /**
     * Shows a short toast (duration 0). Errors of type NetworkError use header_network_error; all others use
     * the generic network label.
     */
    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        int i = R.string.label_network_error;
        if ((error instanceof com.android.volley.NetworkError)) {
            i = R.string.header_network_error;
        }
        Toast.makeText(activity.getApplicationContext(), i, 0).show();
    }
}
