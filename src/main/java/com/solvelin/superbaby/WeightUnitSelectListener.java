/*
 * Records the tapped weight unit index in the activity's weightUnit field for the confirm listener
 * to read. Nothing is saved until confirm.
 */
package com.solvelin.superbaby;

import android.content.DialogInterface;

class WeightUnitSelectListener implements DialogInterface.OnClickListener {

    final SettingsActivity activity;

    WeightUnitSelectListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.weightUnit = which;
    }
}
