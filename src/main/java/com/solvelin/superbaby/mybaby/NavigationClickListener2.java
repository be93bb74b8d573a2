/*
 * Toolbar back arrow handler that reports a null result bundle to the fragment's listener, and
 * does nothing when no listener is set.
 */
package com.solvelin.superbaby.mybaby;

import android.view.View;

class NavigationClickListener2 implements View.OnClickListener {
    final GrowthDataFragment outer;

    NavigationClickListener2(GrowthDataFragment fragment) {
        outer = fragment;
    }

    @Override
    public void onClick(View v) {
        if (outer.listener != null) {
            outer.listener.onTaskResultBundle(null);
        }
    }
}
