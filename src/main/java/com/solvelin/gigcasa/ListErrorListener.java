package com.solvelin.gigcasa;

import com.android.volley.VolleyError;
import com.android.volley.NoConnectionError;
import com.android.volley.Response;

/**
 * Errors of type NoConnectionError show the no-network text and all others the generic text. The error view is
 * shown in every case.
 */
class ListErrorListener implements Response.ErrorListener {

    final ListFragment fragment;

    ListErrorListener(ListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (fragment.swipeRefreshLayout.isRefreshing()) {
            fragment.swipeRefreshLayout.setRefreshing(false);
        }
        int msgRes = R.string.text_toast_cannot_get_data;
        if (error instanceof NoConnectionError) {
            msgRes = R.string.toast_no_network;
        }
        fragment.infoText.setText(msgRes);
        fragment.updateVisibility(true, false, false);
    }
}
