/*
 * Shows the share failure toast on the photo screen for every Volley error, without inspecting or
 * logging the error.
 */
package com.solvelin.superbaby;

import android.widget.Toast;

class ToastErrorListener implements com.android.volley.Response.ErrorListener {
    final PhotoActivity activity;

    ToastErrorListener(PhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        Toast.makeText(activity, R.string.data_share_photo_failure, Toast.LENGTH_SHORT).show();
    }
}
