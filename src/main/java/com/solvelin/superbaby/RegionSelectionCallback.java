/*
 * Receives the region label chosen in the region dialog.
 */
package com.solvelin.superbaby;

public interface RegionSelectionCallback {
    void onRegionSelected(String chosen);
}
