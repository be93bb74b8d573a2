/*
 * Listener for the OK button of the delete confirmation dialog; it starts the server delete using
 * the position MilestoneFragment.onDelete stored in selectedPosition.
 */
package com.solvelin.superbaby.mybaby;

import android.content.DialogInterface;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
  final MilestoneFragment fragment;

  DeleteConfirmListener(MilestoneFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onClick(DialogInterface dialog, int which) {
    fragment.deleteMilestone(fragment.selectedPosition);
  }
}
