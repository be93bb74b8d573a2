/*
 * Volley error callback for the add-friend request: it turns the failure into one message resource
 * and shows it as a short toast over the activity it was built with.
 */
package com.solvelin.superbaby.community;

import android.widget.Toast;

import com.solvelin.superbaby.R;

class AddFriendErrorListener implements com.android.volley.Response.ErrorListener {
    final CommunityActivity activity;

    AddFriendErrorListener(CommunityActivity activity) {
        this.activity = activity;
    }

    /**
     * NoConnectionError maps to load_error, and every other error maps to parse_error.
     */
    @Override
    public void onErrorResponse(com.android.volley.VolleyError requestError) {
        int errorMessage = R.string.parse_error;
        if (requestError instanceof com.android.volley.NoConnectionError) {
            errorMessage = R.string.load_error;
        }

        // The activity is the toast's context, so without one the error is dropped with no
        // message.
        if (activity != null) {
            Toast.makeText(activity, errorMessage, Toast.LENGTH_SHORT).show();
        }
    }
}
