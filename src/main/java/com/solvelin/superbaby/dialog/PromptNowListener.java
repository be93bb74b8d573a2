/*
 * Reports the Now button of the login prompt to its listener as dlg_tag_prompt with
 * BUTTON_POSITIVE, and does nothing without a listener.
 */
package com.solvelin.superbaby.dialog;

import android.content.DialogInterface;

class PromptNowListener implements DialogInterface.OnClickListener {
    final PromptDialog dialog;

    PromptNowListener(PromptDialog d) {
        dialog = d;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        if (this.dialog.listener != null) {
            this.dialog.listener.onDialogResult("dlg_tag_prompt", DialogInterface.BUTTON_POSITIVE);
        }
    }
}
