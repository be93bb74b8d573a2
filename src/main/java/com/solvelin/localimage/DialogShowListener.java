/*
 * Starts the host's upload the first time its dialog is shown; the startUpload flag keeps later
 * show events from starting it again.
 */
package com.solvelin.localimage;

import android.content.DialogInterface;

class DialogShowListener implements DialogInterface.OnShowListener {

	final UploadingDialogFragment host;

	DialogShowListener(UploadingDialogFragment host){
		this.host = host;
	}

	@Override
	public void onShow(DialogInterface dialog) {
		if (!host.startUpload) {
			host.startUpload();
			host.startUpload = true;
		}
	}
}
