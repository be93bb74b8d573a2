/*
 * Runs whenever a dialog built by CommonDialogFragment appears, but acts only on the input type.
 * It attaches an InputTextWatcher that holds the OK button, and it disables OK at the start when
 * minLength is above zero and the field opens empty.
 */
package com.solvelin.account.ui;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.Button;

class InputShowListener implements DialogInterface.OnShowListener {
	final CommonDialogFragment dialog;

	InputShowListener(CommonDialogFragment frag) {
		dialog = frag;
	}

	@Override
	public void onShow(DialogInterface dia) {
		if (dialog.type == CommonDialogFragment.TYPE_INPUT) {
			Button okButton = ((AlertDialog) dia)
					.getButton(DialogInterface.BUTTON_POSITIVE);
			dialog.editText.addTextChangedListener(new InputTextWatcher(this,
					okButton));
			if (dialog.minLength > 0) {
				// forbid the empty input
				if (TextUtils.isEmpty(dialog.editText.getEditableText()
						.toString())) {
					if (okButton != null) {
						okButton.setEnabled(false);
					}
				}
			}
		}
	}
}
