/*
 * Shows a short toast when a mark-as-read request fails. It picks a no-network message for
 * NoConnectionError and a generic message for any other error.
 */
package com.solvelin.forum.notification;

import android.widget.Toast;

import com.solvelin.forum.R;

class MarkReadErrorListener implements com.android.volley.Response.ErrorListener {

    final NotificationFragment fragment;

    MarkReadErrorListener(NotificationFragment f){
        fragment = f;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        int res = R.string.toast_cannot_getdata;
        if(error instanceof com.android.volley.NoConnectionError){
            res = R.string.toast_no_network;
        }

        android.content.Context ctx = fragment.getActivity();
        // A detached fragment has no activity to build the Toast with, so the error is dropped
        // without a message.
        if(ctx == null){
            return;
        }
        Toast.makeText(ctx, res, Toast.LENGTH_SHORT).show();
    }
}
