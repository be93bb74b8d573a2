/*
 * Handles the OK button of the avatar crop dialog: submitCrop reports the crop first, then the
 * dialog is dismissed.
 */
package com.solvelin.forum;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {
    ConfirmClickListener(AvatarEditDialog dialog) {
        host = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        host.submitCrop();
        host.dismiss();
    }

    private final AvatarEditDialog host;
}
