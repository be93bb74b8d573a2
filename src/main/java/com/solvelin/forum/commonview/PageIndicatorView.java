package com.solvelin.forum.commonview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A scrollable row of tabs, one per page of a ViewPager, with a bar under the current tab that
 * follows the pager while it scrolls. Tapping a tab shows its page.
 */
public class PageIndicatorView extends HorizontalScrollView
{
    ViewPager viewPager;
    ViewPager.OnPageChangeListener pageListener;
    private ViewPager.OnPageChangeListener tabPageChangeListener;
    final IndicatorStrip indicatorView;

    private final int titleOffset;

    public PageIndicatorView(Context context)
    {
        this(context, null);
    }

    public PageIndicatorView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public PageIndicatorView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        titleOffset = (int) (24 * getResources().getDisplayMetrics().density);
        indicatorView = new IndicatorStrip(context);
        addView(indicatorView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Builds one tab per page from the adapter's page titles and follows the pager from now on.
     */
    public void setViewPager(ViewPager pager)
    {
        indicatorView.removeAllViews();
        if (viewPager != null && tabPageChangeListener != null)
        {
            viewPager.removeOnPageChangeListener(tabPageChangeListener);
            tabPageChangeListener = null;
        }
        viewPager = pager;
        if (pager != null)
        {
            tabPageChangeListener = new TabPageChangeListener(this);
            pager.addOnPageChangeListener(tabPageChangeListener);
            populateTabs();
        }
    }

    /** Gets every pager event after the indicator has handled it. */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener)
    {
        pageListener = listener;
    }

    private void populateTabs()
    {
        final PagerAdapter adapter = viewPager.getAdapter();
        if (adapter == null)
        {
            return;
        }
        final View.OnClickListener tabClickListener = new TabClickListener(this);
        final int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < adapter.getCount(); i++)
        {
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setPadding(padding, padding, padding, padding);
            CharSequence title = adapter.getPageTitle(i);
            tab.setText(title == null ? String.valueOf(i + 1) : title);
            tab.setOnClickListener(tabClickListener);
            indicatorView.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));
        }
        indicatorView.setScrollPosition(viewPager.getCurrentItem(), 0.f);
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        if (viewPager != null)
        {
            scrollIndicatorTo(viewPager.getCurrentItem(), 0);
        }
    }

    /**
     * Scrolls the row so the tab at tabIndex, moved on by offset pixels, stays in view a little
     * way from the left edge.
     */
    void scrollIndicatorTo(int tabIndex, int offset)
    {
        final int tabCount = indicatorView.getChildCount();
        if (tabCount == 0 || tabIndex < 0 || tabIndex >= tabCount)
        {
            return;
        }
        View selectedChild = indicatorView.getChildAt(tabIndex);
        if (selectedChild != null)
        {
            int targetScrollX = selectedChild.getLeft() + offset;
            if (tabIndex > 0 || offset > 0)
            {
                targetScrollX -= titleOffset;
            }
            scrollTo(targetScrollX, 0);
        }
    }

    /**
     * The row of tabs; draws the bar under the tab at the scroll position.
     */
    static class IndicatorStrip extends LinearLayout
    {
        private final Paint barPaint = new Paint();
        private final int barHeight;
        private int selectedPosition;
        private float selectionOffset;

        IndicatorStrip(Context context)
        {
            super(context);
            setWillNotDraw(false);
            setOrientation(HORIZONTAL);
            barHeight = (int) (3 * getResources().getDisplayMetrics().density);
            barPaint.setColor(Color.rgb(0x1f, 0x97, 0xd5));
        }

        /** position is the page shown at the left, offset how far (0..1) it is scrolled to the next. */
        void setScrollPosition(int position, float offset)
        {
            selectedPosition = position;
            selectionOffset = offset;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas)
        {
            super.onDraw(canvas);
            final int childCount = getChildCount();
            if (childCount == 0 || selectedPosition < 0 || selectedPosition >= childCount)
            {
                return;
            }
            View selected = getChildAt(selectedPosition);
            float left = selected.getLeft();
            float right = selected.getRight();
            if (selectionOffset > 0f && selectedPosition < childCount - 1)
            {
                View next = getChildAt(selectedPosition + 1);
                left = selectionOffset * next.getLeft() + (1.0f - selectionOffset) * left;
                right = selectionOffset * next.getRight() + (1.0f - selectionOffset) * right;
            }
            canvas.drawRect(left, getHeight() - barHeight, right, getHeight(), barPaint);
        }
    }
}
