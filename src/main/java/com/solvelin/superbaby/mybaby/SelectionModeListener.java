/*
 * Host activities implementing this are told when photo selection mode starts or ends.
 */
package com.solvelin.superbaby.mybaby;

public interface SelectionModeListener {
    public void onSelectModeChanged(boolean show);
}
