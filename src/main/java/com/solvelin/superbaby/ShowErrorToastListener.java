package com.solvelin.superbaby;

import android.widget.Toast;

class ShowErrorToastListener implements com.a.a.x {

    final SettingsActivity activity;

    ShowErrorToastListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(com.a.a.ad error) {
        // An error that is a com.a.a.n shows the no-network message. Any other error shows the
        // server message.
        int msg = error instanceof com.a.a.n ? R.string
                .e_no_network
                : R.string.server_no_responds;
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }
}
