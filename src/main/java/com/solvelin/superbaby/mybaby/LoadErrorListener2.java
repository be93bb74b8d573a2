package com.solvelin.superbaby.mybaby;

import com.solvelin.superbaby.R;

class LoadErrorListener2 implements com.a.a.x {
  final MilestoneFragment fragment;

  LoadErrorListener2(MilestoneFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void a(com.a.a.ad error) {
    int resId;

    // Errors of type com.a.a.ab show int_server_error. Every other failure shows data_update_error
    // in the info view.
    if (error instanceof com.a.a.ab) {
      resId = R.string.int_server_error;
    } else {
      resId = R.string.data_update_error;
    }

    fragment.infoText.setText(resId);
    fragment.updateVisibility(true, false, false);
  }
}
