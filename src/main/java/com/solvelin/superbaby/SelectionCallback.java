/*
 * Declares a single callback for requesting that a baby be added.
 */
package com.solvelin.superbaby;

public interface SelectionCallback {
    void onAddBabyRequested();
}
