/*
 * Dismisses the avatar crop dialog from its Cancel button without calling submitCrop, so the
 * CropListener hears nothing.
 */
package com.solvelin.forum;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    CancelClickListener(AvatarEditDialog dialog) {
        host = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        host.dismiss();
    }

    private final AvatarEditDialog host;
}
