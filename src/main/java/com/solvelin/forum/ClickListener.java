package com.solvelin.forum;

import android.view.View;

class ClickListener implements View.OnClickListener {
    ClickListener(UserProfileFragment fragment) {
        host = fragment;
    }

    /**
     * Does nothing when host.host is null; otherwise calls onTaskResultBundle with null.
     */
    @Override
    public void onClick(View v) {
        if (host.host != null) {
            host.host.onTaskResultBundle(null);
        }
    }

    private final UserProfileFragment host;
}
