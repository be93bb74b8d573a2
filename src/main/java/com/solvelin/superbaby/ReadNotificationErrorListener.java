/*
 * Error listener for the read-notification request that ignores every failure, so a failed report
 * leaves the home screen unchanged.
 */
package com.solvelin.superbaby;

class ReadNotificationErrorListener implements com.android.volley.Response.ErrorListener {
    final HomeActivity homeActivity;

    ReadNotificationErrorListener(HomeActivity homeActivity) {
        this.homeActivity = homeActivity;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
    }
}
