/*
 * Wraps a RecyclerView and the layout manager it had when the wrapper was built. It reports the
 * adapter item count and the adapter position of the first child that is visible inside the padded
 * area. A layout manager set later is not picked up, so callers create a fresh helper when needed.
 */
package com.solvelin.baselib;

import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RecyclerViewHelper {

    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;

    public RecyclerViewHelper(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.layoutManager = recyclerView.getLayoutManager();
    }

    public static RecyclerViewHelper create(RecyclerView recyclerView) {
        // Fails immediately on null rather than later inside a lookup.
        if (recyclerView == null)
            throw new NullPointerException("RecyclerView is null");

        return new RecyclerViewHelper(recyclerView);
    }

    private View findVisibleChild() {
        if (layoutManager != null && recyclerView != null) {
            OrientationHelper orientationHelper;

            // Measures along the vertical axis when the manager scrolls vertically, and along the
            // horizontal axis otherwise.
            if (layoutManager.canScrollVertically())
                orientationHelper = OrientationHelper.createVerticalHelper(layoutManager);
            else
                orientationHelper = OrientationHelper.createHorizontalHelper(layoutManager);

            int start = orientationHelper.getStartAfterPadding(), end = orientationHelper.getEndAfterPadding(), count = layoutManager.getChildCount(), childStart, childEnd, index;
            View child;

            for (index = 0; index < count; ++index) {
                child = layoutManager.getChildAt(index);
                childStart = orientationHelper.getDecoratedStart(child);
                childEnd = orientationHelper.getDecoratedEnd(child);

                // Children with no adapter position are skipped.
                if (recyclerView.getChildAdapterPosition(child) != RecyclerView.NO_POSITION) {
                    // A child counts as visible if any part of its decorated span overlaps the
                    // padded range. For example, with start 0 and end 1000, a child spanning
                    // -50..20 qualifies, while one spanning -50..0 does not.
                    if (childStart < end && childEnd > start) {
                        return child;
                    }
                }
            }

            return null;
        }

        return null;
    }

    public int getItemCount() {
        // Returns 0 when no layout manager was attached at construction.
        return layoutManager == null ? 0 : layoutManager.getItemCount();
    }

    public int getFirstVisiblePosition() {
        View view = findVisibleChild();

        if (view == null)
            return RecyclerView.NO_POSITION;
        else
            return recyclerView.getChildAdapterPosition(view);
    }
}
