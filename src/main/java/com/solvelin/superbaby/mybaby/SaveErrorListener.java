package com.solvelin.superbaby.mybaby;

import android.widget.Toast;

import com.solvelin.superbaby.R;

/**
 * A save failure shows a toast. Errors of type NoConnectionError get the connection message and all others
 * the generic failure message.
 */
class SaveErrorListener implements com.android.volley.Response.ErrorListener {
    final GrowthDataFragment outer;

    SaveErrorListener(GrowthDataFragment fragment) {
        outer = fragment;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        int messageId = R.string.response_failed;

        if (error instanceof com.android.volley.NoConnectionError) {
            messageId = R.string.connection_error;
        }

        if (outer.getActivity() != null) {
            Toast.makeText(outer.getActivity(), messageId, Toast.LENGTH_SHORT).show();
        }
    }
}
