/*
 * Declares a single callback invoked to request a refresh.
 */
package com.solvelin.superbaby;

public interface RefreshCallback {
    void onRefresh();
}
