package com.solvelin.superbaby.mybaby;

import com.solvelin.superbaby.R;

/**
 * Stops the refresh spinner and swaps the list for a message: ServerError errors get the not-found
 * text, all others the network error.
 */
class PhotoListErrorListener implements com.android.volley.Response.ErrorListener {

    final BabyPhotoFragment fragment;

    PhotoListErrorListener(BabyPhotoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        if (fragment.swipeRefreshLayout.isRefreshing()) {
            fragment.swipeRefreshLayout.setRefreshing(false);
        }
        int resId = error instanceof com.android.volley.ServerError ?
                R.string.fmt_img_not_found : R.string.err_network;
        fragment.showEmptyMessage(resId);
        fragment.updateVisibility(true, false, false);
    }
}
