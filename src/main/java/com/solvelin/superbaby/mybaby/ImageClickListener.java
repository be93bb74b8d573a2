/*
 * Reports a tap on one of a milestone row's thumbnails to the adapter's itemChangeListener,
 * passing the image view's id and the row position; with no listener set nothing happens.
 */
package com.solvelin.superbaby.mybaby;

import android.view.View;

class ImageClickListener implements View.OnClickListener {
    final int position;
    final MilestoneAdapter adapter;

    ImageClickListener(MilestoneAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (adapter.itemChangeListener != null) {
            adapter.itemChangeListener.onItemChanged(view.getId(), position);
        }
    }
}
