/*
 * Holds a named, coloured list of points for one chart line, plus a flag that ChartView uses to
 * draw it wider and with point markers. Points can be appended, inserted in x order, or set by x,
 * replacing a point with nearly equal x.
 */
package com.solvelin.chart;

import java.util.ArrayList;

public class ChartSeries {
    private int color;
    private boolean highlighted;
    private String name;
    private ArrayList<ChartPoint> points;
    
    public ChartSeries() {
        this.points = new ArrayList<>();
    }
    
    public ChartSeries(final String name, final int color, final boolean highlighted) {
        this.points = new ArrayList<>();
        this.name = name;
        this.color = color;
        this.points = new ArrayList<>();
        this.highlighted = highlighted;
    }
    
    public String getName() {
        return this.name;
    }
    
    /**
     * Appends without keeping x order, unlike insertPoint and setPoint.
     */
    public void addPoint(final float x, final float y) {
        if (this.points == null) {
            this.points = new ArrayList<>();
        }
        this.points.add(new ChartPoint(this, x, y));
    }
    
    public int getColor() {
        return this.color;
    }
    
    /**
     * Keeps x ascending by inserting before the first point with a greater x, so an equal x goes
     * after existing ones: xs 1, 3, 5 plus 3 inserts at index 2.
     */
    public void insertPoint(final float x, final float y) {
        if (this.points == null) {
            this.points = new ArrayList<>();
        }
        int size = this.points.size();
        int i = 0;
        while (true) {
            if (i >= size) {
                i = size;
                break;
            }
            if (this.points.get(i).pointX > x) {
                break;
            }
            ++i;
        }
        this.points.add(i, new ChartPoint(this, x, y));
    }
    
    /**
     * Replaces the first point whose x is within 1e-4 of x, otherwise inserts it in x order.
     */
    public void setPoint(final float x, final float y) {
        if (this.points == null) {
            this.points = new ArrayList<ChartPoint>();
        }
        final int size = this.points.size();
        int i = 0;
        while (true) {
            if (i >= size) {
                i = size;
                break;
            }
            if (Math.abs(this.points.get(i).pointX - x) < 1.0E-4f) {
                break;
            }
            ++i;
        }
        if (i == size) {
            insertPoint(x, y);
        } else {
            this.points.set(i, new ChartPoint(this, x, y));
        }
    }
    
    public boolean isHighlighted() {
        return this.highlighted;
    }
    
    /**
     * Returns the live list, so changes made through it show up on the next draw.
     */
    public ArrayList<ChartPoint> getPoints() {
        return this.points;
    }
    
    public int getPointCount() {
        return this.points.size();
    }
    
    public void clearPoints() {
        this.points.clear();
    }
}
