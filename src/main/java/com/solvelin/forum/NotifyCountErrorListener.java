/*
 * Volley error handler for the notification count request; errors are ignored, and the shown count
 * keeps its previous value.
 */
package com.solvelin.forum;

class NotifyCountErrorListener implements com.android.volley.Response.ErrorListener {
    NotifyCountErrorListener(UserInfoFragment fragment) {
        host = fragment;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError requestError) {

    }

    private final UserInfoFragment host;
}
