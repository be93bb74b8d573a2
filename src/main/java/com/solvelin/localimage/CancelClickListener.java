/*
 * Relays a tap on the dialog's negative button to the activity's UploadCallback, if onCreate
 * attached one, by calling onDone.
 */
package com.solvelin.localimage;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
	final UploadImageConfigDialog dialog;
	
	CancelClickListener(UploadImageConfigDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(DialogInterface dlg, int which) {
		if (dialog.uploadListener != null) {
			dialog.uploadListener.onDone();
		}
	}
}
