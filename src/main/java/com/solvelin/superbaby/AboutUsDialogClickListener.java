/*
 * Relays a click in the about-us dialog to the owning fragment's callback. It always reports the
 * fixed tag with BUTTON_POSITIVE, whatever button was pressed, and a null callback makes the click
 * a no-op.
 */
package com.solvelin.superbaby;

import android.content.DialogInterface;

class AboutUsDialogClickListener implements DialogInterface.OnClickListener {

    final AboutUsDialogFragment owner;

    AboutUsDialogClickListener(AboutUsDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (owner.callback != null) {
            owner.callback.onResult("dlg_tag_about_us", DialogInterface.BUTTON_POSITIVE);
        }
    }
}
