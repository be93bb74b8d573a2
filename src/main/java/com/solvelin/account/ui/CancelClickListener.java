/*
 * Dismisses the owning CommonDialogFragment when the input dialog's cancel button is pressed,
 * telling no callback.
 */
package com.solvelin.account.ui;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
	final CommonDialogFragment dialog;

	CancelClickListener(CommonDialogFragment frag) {
		dialog = frag;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.dialog.dismiss();
	}
}
