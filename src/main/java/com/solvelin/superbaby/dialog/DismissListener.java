/*
 * Closes the clicked dialog without calling the DialogListener, so pressing Dismiss sends no
 * result to the host.
 */
package com.solvelin.superbaby.dialog;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {
    final PromptDialog dialog;

    DismissListener(PromptDialog d) {
        dialog = d;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }
}
