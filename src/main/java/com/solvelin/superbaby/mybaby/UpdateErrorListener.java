/*
 * Error callback for the milestone update request. It shows a short data_update_error toast only
 * when the fragment is still attached to an activity.
 */
package com.solvelin.superbaby.mybaby;

import android.widget.Toast;

import com.solvelin.superbaby.R;

class UpdateErrorListener implements com.android.volley.Response.ErrorListener {
  final MilestoneFragment fragment;

  UpdateErrorListener(MilestoneFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onErrorResponse(com.android.volley.VolleyError error) {
    if (fragment.getActivity() != null) {
      Toast.makeText(fragment.getActivity(), R.string.data_update_error, Toast.LENGTH_SHORT).show();
    }
  }
}
