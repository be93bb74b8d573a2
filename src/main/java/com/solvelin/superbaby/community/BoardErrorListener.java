/*
 * Error callback for a board page request. It stops the pull-to-refresh spinner, then for the
 * first page writes the message into the fragment's info text and switches to the info view; for
 * later pages it shows a toast so the threads already loaded stay on screen.
 */
package com.solvelin.superbaby.community;

import android.widget.Toast;

import com.solvelin.superbaby.R;

class BoardErrorListener implements com.android.volley.Response.ErrorListener {
    final BoardFragment fragment;

    BoardErrorListener(BoardFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * ServerError maps to parse_error, and every other error maps to no_internet. The refresh
     * spinner is stopped first, as on a response.
     */
    @Override
    public void onErrorResponse(com.android.volley.VolleyError requestError) {
        if (fragment.swipeRefreshLayout.isRefreshing()) {
            fragment.swipeRefreshLayout.setRefreshing(false);
        }
        int errorMessage = R.string.no_internet;
        if (requestError instanceof com.android.volley.ServerError) {
            errorMessage = R.string.parse_error;
        }
        if (fragment.currentPage == 1) {
            fragment.infoText.setText(errorMessage);
            fragment.updateVisibility(true, false, false);
        } else {
            // getActivity returns null once the fragment is detached, and then no toast is shown.
            if (fragment.getActivity() != null) {
                Toast.makeText(fragment.getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
