/*
 * Asks the owner's listener to reload by calling onTaskResultBundle with a null bundle; without a
 * listener the click does nothing.
 */
package com.solvelin.superbaby.mybaby;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
    final BabyTabsFragment owner;

    ReloadClickListener(BabyTabsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (owner.listener != null) {
            owner.listener.onTaskResultBundle(null);
        }
    }
}
