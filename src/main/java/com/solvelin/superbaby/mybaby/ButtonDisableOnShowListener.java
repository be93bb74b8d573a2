package com.solvelin.superbaby.mybaby;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

class ButtonDisableOnShowListener implements DialogInterface.OnShowListener {
    final AlertDialog dialog;
    final VaccineEditDialog fragment;

    ButtonDisableOnShowListener(VaccineEditDialog dx1, AlertDialog dialog) {
        this.fragment = dx1;
      this.dialog = dialog;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        // getButton only works once the dialog is shown. Type 3 starts disabled until a date and a
        // name are given; type 1 while a vaccine due from birth has no date.
        if (fragment.dlgType == 3 || (fragment.dlgType == 1 && fragment.vaccineItem.getMinAge() == 0
                && "-".equals(fragment.receivedDate))) {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
        }
    }
}
