/*
 * Toolbar handler that opens the export dialog for the export item and reports every click as
 * handled, including items it ignores.
 */
package com.solvelin.superbaby.mybaby;

import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.solvelin.superbaby.R;

class MenuItemClickListener implements Toolbar.OnMenuItemClickListener {
    final GrowthDataFragment outer;

    MenuItemClickListener(GrowthDataFragment fragment) {
        outer = fragment;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.action_export) {
            outer.showExportDialog();
        }
        return true;
    }
}
