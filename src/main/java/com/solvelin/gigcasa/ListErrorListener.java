package com.solvelin.gigcasa;

import com.a.a.ad;
import com.a.a.n;
import com.a.a.x;

/**
 * Errors of type n show the no-network text and all others the generic text. The error view is
 * shown in every case.
 */
class ListErrorListener implements x {

    final ListFragment fragment;

    ListErrorListener(ListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(ad error) {
        if (fragment.swipeRefreshLayout.isRefreshing()) {
            fragment.swipeRefreshLayout.setRefreshing(false);
        }
        int msgRes = R.string.text_toast_cannot_get_data;
        if (error instanceof n) {
            msgRes = R.string.toast_no_network;
        }
        fragment.infoText.setText(msgRes);
        fragment.updateVisibility(true, false, false);
    }
}
