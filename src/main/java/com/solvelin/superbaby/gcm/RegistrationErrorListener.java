/*
 * Error callback paired with the token registration request. It holds the registering service and
 * returns without acting on the error.
 */
package com.solvelin.superbaby.gcm;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class RegistrationErrorListener implements Response.ErrorListener {

    final RegistrationGCMService service;

    RegistrationErrorListener(RegistrationGCMService service) {
        this.service = service;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }
}
