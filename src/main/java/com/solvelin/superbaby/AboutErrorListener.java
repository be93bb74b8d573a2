/*
 * Receives failures of the about request and ignores them, leaving the dialog's web view as it
 * was.
 */
package com.solvelin.superbaby;

import com.android.volley.VolleyError;
import com.android.volley.Response;

class AboutErrorListener implements Response.ErrorListener {
    final AboutDialogFragment owner;
    AboutErrorListener(AboutDialogFragment owner) {
        this.owner = owner;
    }
    @Override
    public void onErrorResponse(VolleyError requestError) {
        // If there is something wrong, ignore it
    }
}
