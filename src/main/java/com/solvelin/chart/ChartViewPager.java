/*
 * Never intercepts touch events, so drags reach child views such as a ChartView instead of being
 * taken for paging.
 */
package com.solvelin.chart;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ChartViewPager extends ViewPager {
    public ChartViewPager(final Context context, final AttributeSet set) {
        super(context, set);
    }
    
    @Override
    public boolean onInterceptTouchEvent(final MotionEvent motionEvent) {
        return false;
    }
}
