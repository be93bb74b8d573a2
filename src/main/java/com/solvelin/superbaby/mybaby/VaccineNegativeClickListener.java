/*
 * Cancel clears prevComplete only in mode 3, which stops onDetach from reporting; other modes keep
 * it, so onDetach still reports.
 */
package com.solvelin.superbaby.mybaby;

import android.content.DialogInterface;

class VaccineNegativeClickListener implements DialogInterface.OnClickListener {

    final VaccineEditDialog fragment;

    VaccineNegativeClickListener(VaccineEditDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (fragment.dlgType == 3) {
            fragment.prevComplete = -1;
        }
    }
}
