/*
 * Intercepts changes to the connect-Facebook switch and starts either login or an unlink
 * confirmation, instead of letting the switch flip on its own. Changes to any other key are
 * accepted.
 */
package com.solvelin.superbaby;

import android.preference.Preference;
import android.preference.SwitchPreference;

import java.util.Arrays;

class FacebookPreferenceChangeListener implements Preference.OnPreferenceChangeListener {

    final SettingsActivity activity;

    FacebookPreferenceChangeListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        boolean handled = true;
        if (preference.getKey().equals("pref_key_connect_facebook")) {
            // Acts only when the new value differs from the current state. Returning false rejects
            // the change, so the switch moves only when a later response sets it. For example,
            // going from off to on starts login with email and public_profile and shows progress.
            if (((SwitchPreference) preference).isChecked() != (boolean) newValue) {
                handled = false;
                if (newValue.equals(true)) {
                    activity.loginManager.logInWithReadPermissions(activity, Arrays.asList("email",
                            "public_profile"));
                    activity.showProgress();
                } else {
                    activity.showUnlinkConfirm();
                }
            }
        }
        return handled;
    }
}
