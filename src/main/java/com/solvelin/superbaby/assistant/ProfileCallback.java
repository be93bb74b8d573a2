/*
 * Callback with one method that reports a GrowthChartFragment whose range changed.
 */
package com.solvelin.superbaby.assistant;

public interface ProfileCallback {
    public void onRangeChanged(GrowthChartFragment fragment);
}
