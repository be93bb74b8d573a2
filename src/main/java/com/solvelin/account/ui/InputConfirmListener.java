/*
 * Handles OK on the input dialog by dismissing the fragment and passing the typed text, capped at
 * maxLength, to the callback with the dialog tag.
 */
package com.solvelin.account.ui;

import android.content.DialogInterface;

class InputConfirmListener implements DialogInterface.OnClickListener {
	final CommonDialogFragment dialog;

	InputConfirmListener(CommonDialogFragment frag) {
		dialog = frag;
	}

	@Override
	public void onClick(DialogInterface dia, int which) {
		dialog.dismiss();
		if (dialog.callback != null && dialog.editText != null) {
			/**
			 * to avoid the over length input
			 */
			String content = dialog.editText.getText().toString();
			// For example, a maxLength of 5 turns "abcdefg" into "abcde".
			if (content.length() > dialog.maxLength) {
				content = content.substring(0, dialog.maxLength);
			}
			dialog.callback.onConfirm(dialog.tag, content);
		}
	}
}
