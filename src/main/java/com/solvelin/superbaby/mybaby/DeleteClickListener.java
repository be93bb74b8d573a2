/*
 * Dialog button handler that passes the image list entry at the chooser's selected index to the
 * chooser's downloadImage method.
 */
package com.solvelin.superbaby.mybaby;

import android.content.DialogInterface;

class DeleteClickListener implements DialogInterface.OnClickListener {
    final ImageChooserDialog outer;

    DeleteClickListener(ImageChooserDialog chooserDialog) {
        outer = chooserDialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        String entry = outer.imageList.get(outer.selectedIndex);
        outer.downloadImage(entry);
    }
}
