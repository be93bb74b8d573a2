/*
 * Volley error handler for the private message count request; errors are ignored, and the shown
 * count stays as it is.
 */
package com.solvelin.forum;

class PmCountErrorListener implements com.android.volley.Response.ErrorListener {
    PmCountErrorListener(UserInfoFragment fragment) {
        host = fragment;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError requestError) {

    }

    private final UserInfoFragment host;
}
