/*
 * Puts the same fixed pixel gap on all four sides of every RecyclerView item.
 */
package com.solvelin.baselib;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int space;

    public SpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Overwrites whatever the superclass set, so every side ends up exactly equal to space.
        outRect.set(space, space, space, space);
    }

}
