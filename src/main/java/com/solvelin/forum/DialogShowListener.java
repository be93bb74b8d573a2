/*
 * Runs setupCropView only once the avatar dialog is shown, so decoding can use the crop view's
 * size when it is known.
 */
package com.solvelin.forum;

import android.content.DialogInterface;

class DialogShowListener implements DialogInterface.OnShowListener {
    DialogShowListener(AvatarEditDialog dialog) {
        host = dialog;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        host.setupCropView();
    }

    private final AvatarEditDialog host;
}
