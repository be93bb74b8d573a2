/*
 * Reports the Later button of the login prompt to its listener as dlg_tag_prompt with
 * BUTTON_NEUTRAL, and does nothing without a listener.
 */
package com.solvelin.superbaby.dialog;

import android.content.DialogInterface;

class PromptLaterListener implements DialogInterface.OnClickListener {
    final PromptDialog dialog;

    PromptLaterListener(PromptDialog d) {
        dialog = d;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        if (this.dialog.listener != null) {
            this.dialog.listener.onDialogResult("dlg_tag_prompt", DialogInterface.BUTTON_NEUTRAL);
        }
    }
}
