/*
 * Reports every Volley error on the photo screen with the share failure toast; timeouts also log
 * the error's simple class name under the PhotoActivity tag.
 */
package com.solvelin.superbaby;

import android.util.Log;
import android.widget.Toast;

class PhotoErrorListener implements com.android.volley.Response.ErrorListener {
    final PhotoActivity activity;

    PhotoErrorListener(PhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        if (error instanceof com.android.volley.TimeoutError) {
            String s = "err = " + error.getClass().getSimpleName();
            Log.e("PhotoActivity", s);
        }
        Toast.makeText(activity, R.string.data_share_photo_failure, Toast.LENGTH_SHORT).show();
    }
}
