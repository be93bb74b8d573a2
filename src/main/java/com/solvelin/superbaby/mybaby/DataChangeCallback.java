/*
 * Callback a host activity implements to hear when baby data is edited or saved.
 */
package com.solvelin.superbaby.mybaby;

import com.solvelin.superbaby.data.BabyData;

public interface DataChangeCallback {
    void onDataEdited(int id, BabyData data);

    void onDataSaved();
}
