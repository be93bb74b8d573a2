package com.solvelin.superbaby.mybaby;

import com.solvelin.superbaby.R;

/**
 * Stops the refresh spinner and swaps the list for a message: com.a.a.ab errors get the not-found
 * text, all others the network error.
 */
class PhotoListErrorListener implements com.a.a.x {

    final BabyPhotoFragment fragment;

    PhotoListErrorListener(BabyPhotoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(com.a.a.ad error) {
        if (fragment.swipeRefreshLayout.isRefreshing()) {
            fragment.swipeRefreshLayout.setRefreshing(false);
        }
        int resId = error instanceof com.a.a.ab ?
                R.string.fmt_img_not_found : R.string.err_network;
        fragment.showEmptyMessage(resId);
        fragment.updateVisibility(true, false, false);
    }
}
