/*
 * Handles a failed invite request: the waiting dialog opened before sending is closed, and a
 * network-unavailable toast is shown if the fragment is still attached.
 */
package com.solvelin.superbaby.mybaby;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solvelin.superbaby.R;

class InviteErrorListener implements Response.ErrorListener {
    final MyBabyFragment fragment;

    InviteErrorListener(MyBabyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        fragment.dismissWaitingDialog();
        // The activity can be null once the fragment has detached, and Toast needs a context.
        if (fragment.getActivity() != null) {
            Toast.makeText(fragment.getActivity(), R.string.network_not_available, Toast.LENGTH_SHORT).show();
        }
    }
}
