/*
 * Callbacks through which dialogs report a chosen index, a typed value, a saved vaccine record or
 * entered data.
 */
package com.solvelin.superbaby.mybaby;

public interface SelectionCallback {
    void onItemSelected(int item);
    void onItemValueSelected(int type, String item);
    void onRecordSaved(String vcare, int vorder, String vname, String vremark, int vcomplete, String vdate);
    void onDataEntered(String item0, String item1, int item2, String item3);
}
