package com.solvelin.superbaby.mybaby;

import com.solvelin.superbaby.R;

/**
 * On a request failure, stops the refresh spinner and shows no_internet for errors of type
 * com.a.a.n, otherwise no_network_connection.
 */
class ArticleErrorListener implements com.a.a.x {
    final ArticleGridFragment fragment;

    ArticleErrorListener(ArticleGridFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(com.a.a.ad error) {
        if (fragment.swipeRefreshLayout.isRefreshing()) {
            fragment.swipeRefreshLayout.setRefreshing(false);
        }

        int id = R.string.no_network_connection;
        if (error instanceof com.a.a.n) {
            id = R.string.no_internet;
        }

        fragment.infoText.setText(id);
        fragment.updateVisibility(true, false, false);
    }
}
