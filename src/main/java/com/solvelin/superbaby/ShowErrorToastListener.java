package com.solvelin.superbaby;

import android.widget.Toast;

class ShowErrorToastListener implements com.android.volley.Response.ErrorListener {

    final SettingsActivity activity;

    ShowErrorToastListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        // An error that is a NoConnectionError shows the no-network message. Any other error shows the
        // server message.
        int msg = error instanceof com.android.volley.NoConnectionError ? R.string
                .e_no_network
                : R.string.server_no_responds;
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }
}
