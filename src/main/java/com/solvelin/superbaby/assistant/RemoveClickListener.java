/*
 * Keeps the row position set when the row was bound; a click stores it as the fragment's
 * selectedIndex and opens the delete confirmation, whose positive answer deletes that entry.
 */
package com.solvelin.superbaby.assistant;

import android.view.View;

class RemoveClickListener implements View.OnClickListener {
    final GrowthListAdapter adapter;
    final int position;

    RemoveClickListener(GrowthListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.fragment.selectedIndex = position;
        adapter.fragment.showDeleteConfirm();
    }
}
