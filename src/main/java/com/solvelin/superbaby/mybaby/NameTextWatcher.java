package com.solvelin.superbaby.mybaby;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;

/**
 * Watches the editable vaccine name: OK is enabled only while a name is typed and, for a new
 * record (type 3), a received date is set ("-" means cleared).
 */
class NameTextWatcher implements TextWatcher {
    final VaccineEditDialog fragment;
    final AlertDialog dialog;

    NameTextWatcher(VaccineEditDialog fragment, AlertDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        boolean enabled = s.toString().trim().length() > 0;
        if (enabled && fragment.dlgType == 3) {
            enabled = !TextUtils.isEmpty(fragment.receivedDate) && !fragment.receivedDate.equals("-");
        }
        Button okButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        if (okButton != null) {
            okButton.setEnabled(enabled);
        }
    }
}
