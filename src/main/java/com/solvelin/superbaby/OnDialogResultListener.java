/*
 * Receives a result code from a dialog, identified by its tag.
 */
package com.solvelin.superbaby;

public interface OnDialogResultListener {
    void onResult(String tag, int result);
}
