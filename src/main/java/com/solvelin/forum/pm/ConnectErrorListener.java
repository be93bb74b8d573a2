/*
 * Reports a failed request from the private-message fragment as a short toast, choosing the
 * no-network text or the generic connect-error text by the error's type.
 */
package com.solvelin.forum.pm;

import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.solvelin.forum.R;

class ConnectErrorListener implements Response.ErrorListener {
    final PmMessageFragment owner;

    ConnectErrorListener(PmMessageFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        int toastResId = R.string.toast_connect_error;
        // Errors of type NoConnectionError get the no-network message. Every other error keeps the generic connect
        // error.
        if (error instanceof NoConnectionError) {
            toastResId = R.string.toast_no_network;
        }
        // getActivity() is null once the fragment is detached, and the toast is then skipped.
        if (owner.getActivity() != null) {
            Toast.makeText(owner.getActivity(), toastResId, Toast.LENGTH_SHORT).show();
        }
    }
}
