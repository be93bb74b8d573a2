/*
 * Handles a failed link request. It shows a no-network or server message, then resets the Facebook
 * switch to unchecked and closes the progress dialog, each only if it exists.
 */
package com.solvelin.superbaby;

import android.widget.Toast;

class LinkErrorListener implements com.android.volley.Response.ErrorListener {

    final SettingsActivity activity;

    LinkErrorListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        // NoConnectionError picks the no-network text; every other VolleyError, such as a timeout,
        // gets the server text.
        int msg = error instanceof com.android.volley.NoConnectionError ? R.string.e_no_network : R.string.server_no_responds;
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
        if (activity.connectFacebookPref != null) {
            activity.connectFacebookPref.setChecked(false);
        }
        if(activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
    }
}
