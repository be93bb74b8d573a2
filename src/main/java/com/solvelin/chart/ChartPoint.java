/*
 * One data point in data units, linked to its series; ChartView reads the fields directly.
 */
package com.solvelin.chart;

public class ChartPoint {
    final ChartSeries owner;
    float pointX;
    float pointY;
    
    public ChartPoint(final ChartSeries owner, final float pointX, final float pointY) {
        this.owner = owner;
        this.pointX = pointX;
        this.pointY = pointY;
    }
}
