/*
 * Listener for the Cancel button of the delete confirmation dialog that MilestoneFragment builds;
 * it keeps a reference to that fragment.
 */
package com.solvelin.superbaby.mybaby;

import android.content.DialogInterface;

class CancelDeleteListener implements DialogInterface.OnClickListener {
  final MilestoneFragment fragment;

  CancelDeleteListener(MilestoneFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onClick(DialogInterface dialog, int which) {

  }
}
