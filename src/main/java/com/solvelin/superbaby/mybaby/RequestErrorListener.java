/*
 * Error callback for the join-request list load in MyBabyFragment; it holds the fragment
 * reference.
 */
package com.solvelin.superbaby.mybaby;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class RequestErrorListener implements Response.ErrorListener {
    final MyBabyFragment fragment;

    RequestErrorListener(MyBabyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }
}
