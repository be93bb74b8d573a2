/*
 * Adds a divider below each item or to the right of each item in a RecyclerView, depending on the
 * chosen orientation. getItemOffsets reserves space equal to the divider's intrinsic height or
 * width, and onDraw then paints the divider into that space. The drawable is loaded once, either
 * from the theme's list divider or from a given resource, and is shared across every child.
 */
package com.solvelin.baselib;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Single-entry attribute array, so index 0 in the constructor's TypedArray refers to the
     * theme's list divider.
     */
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    private Drawable divider;

    private int orientation;

    /**
     * Default divider will be used
     */
    public DividerItemDecoration(Context context, int orientation) {
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        divider = a.getDrawable(0);
        // Recycling returns the styled-attribute buffer; the drawable has already been read out,
        // so it stays usable.
        a.recycle();
        setOrientation(orientation);
    }

    /**
     * Custom divider will be used
     */
    public DividerItemDecoration(Context context, int resId, int orientation) {
        divider = context.getResources().getDrawable(resId);
        setOrientation(orientation);
    }

    /**
     * Accepts only LinearLayoutManager.HORIZONTAL or VERTICAL and throws IllegalArgumentException
     * for any other value, so the later checks only ever see these two values.
     */
    public void setOrientation(int orientation) {
        if (orientation != LinearLayoutManager.HORIZONTAL && orientation != LinearLayoutManager.VERTICAL) {
            throw new IllegalArgumentException("invalid orientation");
        }
        this.orientation = orientation;
    }

    /**
     * Spans the parent's padded width and places each divider just under its child. For example, a
     * child bottom of 100, a bottomMargin of 8 and a translationY of 2.4 (rounded to 2) give top
     * 110; with a 2px divider, bottom is 112.
     */
    public void drawVertical(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Adding the child's translation keeps the divider attached to the child while it
            // animates.
            final int top = child.getBottom() + params.bottomMargin + Math.round(ViewCompat.getTranslationY(child));
            final int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    /**
     * Mirrors drawVertical on the other axis: the divider spans the padded height and starts at
     * the child's right edge plus its right margin and rounded translationX.
     */
    public void drawHorizontal(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getRight() + params.rightMargin + Math.round(ViewCompat.getTranslationX(child));
            final int right = left + divider.getIntrinsicWidth();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        // Only the bottom or right edge is inset, so the first item gets no leading gap.
        if (orientation == LinearLayoutManager.VERTICAL)
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        else
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent) {
        if (orientation == LinearLayoutManager.VERTICAL)
            drawVertical(c, parent);
        else
            drawHorizontal(c, parent);
    }

}
