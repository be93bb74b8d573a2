package com.solvelin.gigcasa;

import com.android.volley.VolleyError;
import com.android.volley.NoConnectionError;
import com.android.volley.Response;

/**
 * Errors of type NoConnectionError show the no-network text. Other errors show the generic text, except in search
 * grids, where the text is cleared. The error view is shown in every case.
 */
class GridErrorListener implements Response.ErrorListener {

    final GridFragment fragment;

    GridErrorListener(GridFragment fragment) {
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
        } else if(fragment.isSearchGrid) {
            msgRes = 0;
        }
        if (msgRes != 0) {
            fragment.infoText.setText(msgRes);
        } else {
            fragment.infoText.setText("");
        }
        fragment.updateVisibility(true, false, false);
    }
}
