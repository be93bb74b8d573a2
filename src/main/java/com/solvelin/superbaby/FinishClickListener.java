/*
 * Finishes the PhotoActivity it was built with whenever the attached view is clicked.
 */
package com.solvelin.superbaby;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final PhotoActivity activity;

    FinishClickListener(PhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
