/*
 * Saves the weight unit picked in the dialog, shows it in the preference title, and closes the
 * dialog.
 */
package com.solvelin.superbaby;

import android.content.DialogInterface;

class WeightUnitConfirmListener implements DialogInterface.OnClickListener {

    final SettingsActivity activity;

    WeightUnitConfirmListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // weightUnit is the index stored by the select listener, so 0 picks the first entry of
        // array_weight_unit; it must lie within the array.
        String unit = activity.getResources().getStringArray(R.array.array_weight_unit)[activity.weightUnit];
        String title = String.format(activity.getString(R.string.weight_unit_hint2), unit);
        activity.weightUnitPref.setTitle(title);
        // Stores the unit text itself, not its index; commit writes synchronously.
        activity.prefs.edit().putString("pref_key_weight_unit", unit).commit();
        dialog.dismiss();
    }
}
