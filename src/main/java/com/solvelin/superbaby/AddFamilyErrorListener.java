package com.solvelin.superbaby;

import android.widget.Toast;

import com.a.a.ad;
import com.a.a.n;
import com.a.a.x;

/**
 * Re-enables submit, then shows the network message for errors of type n and a generic message for
 * any other error.
 */
class AddFamilyErrorListener implements x {
    final AddFamilyFragment owner;
    AddFamilyErrorListener(AddFamilyFragment owner) {
        this.owner = owner;
    }
    @Override
    public void a(ad requestError) {
        owner.submitButton.setEnabled(true);
        int errMsg = R.string.err_unknown_json;
        if (requestError instanceof n) {
            errMsg = R.string.err_network_unavailable;
        }

        // Skips the toast once the fragment has no activity.
        if (owner.getActivity() != null) {
            Toast.makeText(owner.getActivity(), errMsg, Toast.LENGTH_SHORT).show();
        }
    }
}
