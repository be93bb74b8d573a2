/*
 * Declares one no-argument hook, onBirthdayMissing, for callers to report that a birthday is
 * absent.
 */
package com.solvelin.superbaby.mybaby;

public interface Callback {
    void onBirthdayMissing();
}
