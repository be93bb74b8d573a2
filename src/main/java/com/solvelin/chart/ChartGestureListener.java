/*
 * Turns touch gestures on a ChartView into changes of its visible window. A press stops any
 * running fling, a drag shifts the x and y windows directly, and a fling is handed to
 * ChartView.startFling. Each handler first checks that the event lies inside the plot rectangle,
 * so the plot must already be sized.
 */
package com.solvelin.chart;

import android.support.v4.view.ViewCompat;
import android.view.GestureDetector;
import android.view.MotionEvent;

class ChartGestureListener extends GestureDetector.SimpleOnGestureListener {
    final ChartView chart;
    
    ChartGestureListener(final ChartView chart) {
        this.chart = chart;
    }
    
    @Override
    public boolean onDown(final MotionEvent motionEvent) {
        // Stopping the scroller lets a press halt a running fling, and the redraw shows the
        // stopped state; the inside test becomes the press's result.
        this.chart.scroller.forceFinished(true);
        ViewCompat.postInvalidateOnAnimation(this.chart);
        return this.chart.isInsideChart(motionEvent);
    }
    
    @Override
    public boolean onFling(final MotionEvent motionEvent, final MotionEvent motionEvent2, final float velocityX, final float velocityY) {
        if (!this.chart.isInsideChart(motionEvent2)) {
            return false;
        }
        // Velocities are negated because the scroller position grows as content moves opposite to
        // the finger.
        this.chart.startFling((int)(-velocityX), (int)(-velocityY));
        return true;
    }
    
    @Override
    public boolean onScroll(final MotionEvent motionEvent, final MotionEvent motionEvent2, final float distanceX, final float distanceY) {
        if (!this.chart.isInsideChart(motionEvent2)) {
            return false;
        }
        // Converts pixel distance to data units: a 10-unit window over 500 px with distanceX 50
        // moves the window by 1 unit.
        final float deltaX = (this.chart.viewMaxX - this.chart.viewMinX) * distanceX / (this.chart.plotRect.right - this.chart.plotRect.left);
        // Dividing by top minus bottom, which is negative, flips the sign because screen y grows
        // downward.
        final float deltaY = (this.chart.maxY - this.chart.minY) * distanceY / (this.chart.plotRect.top - this.chart.plotRect.bottom);
        final float xSpan = this.chart.viewMaxX - this.chart.viewMinX;
        final float ySpan = this.chart.maxY - this.chart.minY;
        final ChartView chart = this.chart;
        chart.viewMinX += deltaX;
        this.chart.viewMaxX = this.chart.viewMinX + xSpan;
        // Clamping moves the window back against the limit while keeping its span unchanged.
        if (this.chart.viewMinX <= this.chart.minXLimit) {
            this.chart.viewMinX = this.chart.minXLimit;
            this.chart.viewMaxX = this.chart.viewMinX + xSpan;
        }
        if (this.chart.viewMaxX >= this.chart.maxXLimit) {
            this.chart.viewMaxX = this.chart.maxXLimit;
            this.chart.viewMinX = this.chart.viewMaxX - xSpan;
        }
        final ChartView chart2 = this.chart;
        chart2.minY += deltaY;
        this.chart.maxY = this.chart.minY + ySpan;
        if (this.chart.minY <= this.chart.minYLimit) {
            this.chart.minY = this.chart.minYLimit;
            this.chart.maxY = this.chart.minY + ySpan;
        }
        if (this.chart.maxY >= this.chart.maxYLimit) {
            this.chart.maxY = this.chart.maxYLimit;
            this.chart.minY = this.chart.maxY - ySpan;
        }
        ViewCompat.postInvalidateOnAnimation(this.chart);
        return true;
    }
}
