package com.solvelin.superbaby;

import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.NoConnectionError;
import com.android.volley.Response;

/**
 * Re-enables submit, then shows the network message for errors of type NoConnectionError and a generic message for
 * any other error.
 */
class AddFamilyErrorListener implements Response.ErrorListener {
    final AddFamilyFragment owner;
    AddFamilyErrorListener(AddFamilyFragment owner) {
        this.owner = owner;
    }
    @Override
    public void onErrorResponse(VolleyError requestError) {
        owner.submitButton.setEnabled(true);
        int errMsg = R.string.err_unknown_json;
        if (requestError instanceof NoConnectionError) {
            errMsg = R.string.err_network_unavailable;
        }

        // Skips the toast once the fragment has no activity.
        if (owner.getActivity() != null) {
            Toast.makeText(owner.getActivity(), errMsg, Toast.LENGTH_SHORT).show();
        }
    }
}
