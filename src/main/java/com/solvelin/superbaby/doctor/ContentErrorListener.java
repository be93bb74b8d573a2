package com.solvelin.superbaby.doctor;

import com.a.a.ab;
import com.a.a.ad;
import com.solvelin.superbaby.R;

/**
 * Error handler. Errors of type ab show the no-result message and all others show the server-error
 * message. Only the message view stays visible.
 */
class ContentErrorListener implements com.a.a.x {
    final DoctorContentFragment fragment;

    ContentErrorListener(DoctorContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(ad requestError) {
        int msgId;
        if (requestError instanceof ab) {
            msgId = R.string.latest_no_result;
        } else {
            msgId = R.string.latest_server_error;
        }

        fragment.messageView.setText(msgId);
        fragment.setViewState(true, false, false);
    }
}
