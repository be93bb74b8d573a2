/*
 * Opens the length unit dialog when its preference is clicked, and returns true so the click
 * counts as handled.
 */
package com.solvelin.superbaby;

import android.preference.Preference;

class FirstActionPreferenceClickListener implements Preference.OnPreferenceClickListener {

    final SettingsActivity activity;

    FirstActionPreferenceClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        activity.showLengthUnitDialog();
        return true;
    }
}
