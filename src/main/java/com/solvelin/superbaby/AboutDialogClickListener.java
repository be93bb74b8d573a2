/*
 * Forwards a press of the about dialog's neutral button to the owning fragment's callback as the
 * tag "dlg_tag_about_us" with BUTTON_NEUTRAL, and does nothing when no callback is attached.
 */
package com.solvelin.superbaby;

import android.content.DialogInterface;

class AboutDialogClickListener implements DialogInterface.OnClickListener {
    final AboutDialogFragment owner;
    AboutDialogClickListener(AboutDialogFragment owner) {
        this.owner = owner;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (owner.callback != null) {
            owner.callback.onResult("dlg_tag_about_us", DialogInterface.BUTTON_NEUTRAL);
        }
    }
}
