/*
 * Saves the length unit picked in the dialog, shows it in the preference title, and closes the
 * dialog.
 */
package com.solvelin.superbaby;

import android.content.DialogInterface;

class LengthUnitConfirmListener implements DialogInterface.OnClickListener {

    final SettingsActivity activity;

    LengthUnitConfirmListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // lengthUnit is the index stored by the select listener, so 1 picks the second entry of
        // array_length_unit; it must lie within the array.
        String unit = activity.getResources().getStringArray(R.array.array_length_unit)[activity.lengthUnit];
        String title = String.format(activity.getString(R.string.length_unit_hint2), unit);
        activity.lengthUnitPref.setTitle(title);
        // Stores the unit text itself, not its index; commit writes synchronously.
        activity.prefs.edit().putString("pref_key_length_unit", unit).commit();

        dialog.dismiss();
    }
}
