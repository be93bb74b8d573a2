/*
 * Callback through which a host receives a dialog's tag and pressed button.
 */
package com.solvelin.superbaby.dialog;

public interface DialogListener {
    void onDialogResult(String tag, int resultCode);
}
