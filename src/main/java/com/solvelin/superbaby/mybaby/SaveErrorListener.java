package com.solvelin.superbaby.mybaby;

import android.widget.Toast;

import com.solvelin.superbaby.R;

/**
 * A save failure shows a toast. Errors of type com.a.a.n get the connection message and all others
 * the generic failure message.
 */
class SaveErrorListener implements com.a.a.x {
    final GrowthDataFragment outer;

    SaveErrorListener(GrowthDataFragment fragment) {
        outer = fragment;
    }

    @Override
    public void a(com.a.a.ad error) {
        int messageId = R.string.response_failed;

        if (error instanceof com.a.a.n) {
            messageId = R.string.connection_error;
        }

        if (outer.getActivity() != null) {
            Toast.makeText(outer.getActivity(), messageId, Toast.LENGTH_SHORT).show();
        }
    }
}
