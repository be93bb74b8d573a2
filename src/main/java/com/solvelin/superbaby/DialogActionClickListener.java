/*
 * On any button of the dialog it is attached to, asks the settings activity to unlink the Facebook
 * account, ignoring which button was pressed.
 */
package com.solvelin.superbaby;

import android.content.DialogInterface;

class DialogActionClickListener implements DialogInterface.OnClickListener {

    final SettingsActivity activity;

    DialogActionClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.unlinkFacebook();
    }
}
