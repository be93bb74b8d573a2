/*
 * When the list request fails, shows a no-network or generic message in infoText and hides the
 * progress bar, the refresh layout and the list.
 */
package com.solvelin.forum.notification;

import com.solvelin.forum.R;

class NotificationListErrorListener implements com.android.volley.Response.ErrorListener{

    final NotificationFragment fragment;

    NotificationListErrorListener(NotificationFragment f){
        fragment = f;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        int res = R.string.toast_cannot_getdata;
        // Only NoConnectionError gets the no-network text; timeouts and server errors use the
        // generic one.
        if (error instanceof com.android.volley.NoConnectionError) {
            res = R.string.toast_no_network;
        }

        fragment.infoText.setText(res);
        fragment.setVisibilities(true, false, false, false);
    }
}
