package com.solvelin.account.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;

/**
 * Keeps the OK button of an input dialog disabled while the field is empty, when the dialog
 * forbids empty input (minLength above 0).
 */
class InputTextWatcher implements TextWatcher {
	final InputShowListener listener;
	final Button okButton;

	InputTextWatcher(InputShowListener listener, Button okButton) {
		this.listener = listener;
		this.okButton = okButton;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (okButton != null && listener.dialog.minLength > 0) {
			okButton.setEnabled(!TextUtils.isEmpty(s.toString()));
		}
	}
}
