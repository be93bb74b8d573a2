package com.solvelin.superbaby.mybaby;

import com.solvelin.superbaby.R;

class LoadErrorListener2 implements com.android.volley.Response.ErrorListener {
  final MilestoneFragment fragment;

  LoadErrorListener2(MilestoneFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onErrorResponse(com.android.volley.VolleyError error) {
    int resId;

    // Errors of type ServerError show int_server_error. Every other failure shows data_update_error
    // in the info view.
    if (error instanceof com.android.volley.ServerError) {
      resId = R.string.int_server_error;
    } else {
      resId = R.string.data_update_error;
    }

    fragment.infoText.setText(resId);
    fragment.updateVisibility(true, false, false);
  }
}
