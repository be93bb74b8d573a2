/*
 * Error callback for the create-milestone request. It shows a short data_update_error toast when
 * the fragment still has an activity.
 */
package com.solvelin.superbaby.mybaby;

import android.widget.Toast;

import com.solvelin.superbaby.R;

class PostErrorListener implements com.android.volley.Response.ErrorListener {
  final MilestoneFragment fragment;

  PostErrorListener(MilestoneFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onErrorResponse(com.android.volley.VolleyError error) {
    // A detached fragment has no activity to show a toast from, so the failure is dropped
    // silently.
    if (fragment.getActivity() != null) {
      Toast.makeText(fragment.getActivity(), R.string.data_update_error, Toast.LENGTH_SHORT).show();
    }
  }
}
