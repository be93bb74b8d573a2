/*
 * Opens the weight unit dialog when its preference is clicked, and returns true so the click
 * counts as handled.
 */
package com.solvelin.superbaby;

import android.preference.Preference;

class SecondActionPreferenceClickListener implements Preference.OnPreferenceClickListener {

    final SettingsActivity activity;

    SecondActionPreferenceClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        activity.showWeightUnitDialog();
        return true;
    }
}
