package com.solvelin.superbaby.doctor;

import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.solvelin.superbaby.R;

/**
 * Error handler. Errors of type ServerError show the no-result message and all others show the server-error
 * message. Only the message view stays visible.
 */
class ContentErrorListener implements com.android.volley.Response.ErrorListener {
    final DoctorContentFragment fragment;

    ContentErrorListener(DoctorContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError requestError) {
        int msgId;
        if (requestError instanceof ServerError) {
            msgId = R.string.latest_no_result;
        } else {
            msgId = R.string.latest_server_error;
        }

        fragment.messageView.setText(msgId);
        fragment.setViewState(true, false, false);
    }
}
