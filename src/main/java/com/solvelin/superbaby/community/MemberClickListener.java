/*
 * Click listener for a member row's remove button that passes the clicked view's id and the
 * position captured at bind time to the adapter's itemChangeListener, doing nothing when none is
 * set.
 */
package com.solvelin.superbaby.community;

import android.view.View;

class MemberClickListener implements View.OnClickListener {
    final MemberAdapter adapter;
    final int position;

    MemberClickListener(MemberAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.itemChangeListener != null) {
            adapter.itemChangeListener.onItemChanged(v.getId(), position);
        }
    }
}
