/*
 * Dismisses the owning CommonDialogFragment when a message dialog's OK button is pressed, telling
 * no callback.
 */
package com.solvelin.account.ui;

import android.content.DialogInterface;

class OkClickListener implements DialogInterface.OnClickListener {
	final CommonDialogFragment dialog;

	OkClickListener(CommonDialogFragment frag) {
		dialog = frag;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.dialog.dismiss();
	}
}
