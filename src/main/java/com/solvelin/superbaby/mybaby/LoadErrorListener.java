package com.solvelin.superbaby.mybaby;

import android.widget.Toast;

import com.solvelin.superbaby.R;

/**
 * A load failure shows a toast. Errors of type NoConnectionError get the connection message and all others
 * the generic failure message.
 */
class LoadErrorListener implements com.android.volley.Response.ErrorListener {
    final GrowthDataFragment outer;

    LoadErrorListener(GrowthDataFragment fragment) {
        outer = fragment;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        int msgId = R.string.response_failed;
        if (error instanceof com.android.volley.NoConnectionError) {
            msgId = R.string.connection_error;
        }
        // The toast is skipped once the fragment is detached.
        if (outer.getActivity() != null) {
            Toast.makeText(outer.getActivity(), msgId, Toast.LENGTH_SHORT).show();
        }
    }
}
