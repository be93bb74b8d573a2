/*
 * Click handler with an empty body. A click has no effect beyond what the dialog itself does.
 */
package com.solvelin.superbaby;

import android.content.DialogInterface;

class NoOpDialogClickListener implements DialogInterface.OnClickListener {

    final SettingsActivity activity;

    NoOpDialogClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
