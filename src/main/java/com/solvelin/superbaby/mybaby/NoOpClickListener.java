/*
 * Dialog button handler with an empty body; clicking the button runs no code of its own.
 */
package com.solvelin.superbaby.mybaby;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener {
    final ImageChooserDialog outer;

    NoOpClickListener(ImageChooserDialog chooserDialog) {
        outer = chooserDialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
    }
}
