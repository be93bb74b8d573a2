/*
 * Success listener for the doctor read request. It only logs the response's result_code value at
 * error level under the tag "DoctorPageActivity", and uses nothing else from the body.
 */
package com.solvelin.superbaby.doctor;

import android.util.Log;

import com.android.volley.Response;
import com.solvelin.json.LibUtils;

class ResultLogListener implements Response.Listener<String> {
    final DoctorDetailFragment owner;

    ResultLogListener(DoctorDetailFragment doctorDetailFragment) {
        owner = doctorDetailFragment;
    }

    @Override
    public void onResponse( String response) {
        Log.e( "DoctorPageActivity", "result code = "+ LibUtils.getStringPath( response, "result_code"));
    }
}
