package com.solvelin.forum;

import android.view.View;

class ClickListener implements View.OnClickListener {
    ClickListener(UserProfileFragment fragment) {
        host = fragment;
    }

    /**
     * Does nothing when host.host is null; otherwise calls onPositive with null.
     */
    @Override
    public void onClick(View v) {
        if (host.host != null) {
            host.host.onPositive(null);
        }
    }

    private final UserProfileFragment host;
}
