/*
 * Records the tapped length unit index in the activity's lengthUnit field for the confirm listener
 * to read. Nothing is saved until confirm.
 */
package com.solvelin.superbaby;

import android.content.DialogInterface;

class LengthUnitSelectListener implements DialogInterface.OnClickListener {

    final SettingsActivity activity;

    LengthUnitSelectListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.lengthUnit = which;
    }
}
