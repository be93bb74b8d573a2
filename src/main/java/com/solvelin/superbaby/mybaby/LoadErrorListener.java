package com.solvelin.superbaby.mybaby;

import android.widget.Toast;

import com.solvelin.superbaby.R;

/**
 * A load failure shows a toast. Errors of type com.a.a.n get the connection message and all others
 * the generic failure message.
 */
class LoadErrorListener implements com.a.a.x {
    final GrowthDataFragment outer;

    LoadErrorListener(GrowthDataFragment fragment) {
        outer = fragment;
    }

    @Override
    public void a(com.a.a.ad error) {
        int msgId = R.string.response_failed;
        if (error instanceof com.a.a.n) {
            msgId = R.string.connection_error;
        }
        // The toast is skipped once the fragment is detached.
        if (outer.getActivity() != null) {
            Toast.makeText(outer.getActivity(), msgId, Toast.LENGTH_SHORT).show();
        }
    }
}
