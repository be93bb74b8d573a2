/*
 * The toolbar back arrow hands control to the host listener with a null bundle, and does nothing
 * without a listener.
 */
package com.solvelin.superbaby.mybaby;

import android.view.View;

class ToolbarNavigationListener2 implements View.OnClickListener {

    final FamilyRequestFragment fragment;

    ToolbarNavigationListener2(FamilyRequestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.listener != null) {
            fragment.listener.onTaskResultBundle(null);
        }
    }
}
