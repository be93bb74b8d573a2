/*
 * Tick values for one axis; only the first count entries are valid.
 */
package com.solvelin.chart;

class AxisTicks {
    int count;
    float[] values;
    
    AxisTicks() {
        this.values = new float[0];
    }
}
