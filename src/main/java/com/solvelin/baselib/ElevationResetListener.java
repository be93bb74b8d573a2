/*
 * Clears the toolbar's elevation once the hide animation ends, because a toolbar that has slid out
 * of view needs no shadow.
 */
package com.solvelin.baselib;

import android.support.v4.view.ViewPropertyAnimatorListenerAdapter;
import android.view.View;

class ElevationResetListener extends ViewPropertyAnimatorListenerAdapter {

    final ToolbarScrollFragment owner;

    ElevationResetListener(ToolbarScrollFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(View view) {
        super.onAnimationEnd(view);
        owner.setToolbarElevation(0);
    }
}
