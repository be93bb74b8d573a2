package com.solvelin.superbaby.mybaby;

import com.solvelin.superbaby.R;

/**
 * On a request failure, stops the refresh spinner and shows no_internet for errors of type
 * NoConnectionError, otherwise no_network_connection.
 */
class ArticleErrorListener implements com.android.volley.Response.ErrorListener {
    final ArticleGridFragment fragment;

    ArticleErrorListener(ArticleGridFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        if (fragment.swipeRefreshLayout.isRefreshing()) {
            fragment.swipeRefreshLayout.setRefreshing(false);
        }

        int id = R.string.no_network_connection;
        if (error instanceof com.android.volley.NoConnectionError) {
            id = R.string.no_internet;
        }

        fragment.infoText.setText(id);
        fragment.updateVisibility(true, false, false);
    }
}
