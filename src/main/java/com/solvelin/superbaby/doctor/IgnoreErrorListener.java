/*
 * Error listener for the doctor read request that discards every Volley failure, so the detail
 * screen stays unchanged when the read fails.
 */
package com.solvelin.superbaby.doctor;

import com.android.volley.VolleyError;
import com.android.volley.Response;

class IgnoreErrorListener implements Response.ErrorListener {
    final DoctorDetailFragment owner;

    IgnoreErrorListener(DoctorDetailFragment doctorDetailFragment) {
        owner = doctorDetailFragment;
    }

    @Override
    public void onErrorResponse( VolleyError requestError) {

    }
}
