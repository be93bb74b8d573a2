/*
 * When the toolbar show animation ends, sets the elevation to 0 if the stored flag is 0, and to 14
 * for any other value.
 */
package com.solvelin.baselib;

import android.support.v4.view.ViewPropertyAnimatorListenerAdapter;
import android.view.View;

class ElevationAnimationListener extends ViewPropertyAnimatorListenerAdapter {

    final ToolbarScrollFragment owner;
    final int showFlag;

    ElevationAnimationListener(ToolbarScrollFragment owner, int showFlag) {
        this.owner = owner;
        this.showFlag = showFlag;
    }

    @Override
    public void onAnimationEnd(View view) {
        super.onAnimationEnd(view);
        // ToolbarScrollFragment.showToolbar passes the list's vertical scroll offset as the flag,
        // so the toolbar is flat only at the very top.
        owner.setToolbarElevation(showFlag == 0 ? 0 : 14);
    }
}
