package com.solvelin.superbaby.community;

import android.widget.Toast;

import com.solvelin.superbaby.R;

class ThreadListErrorListener implements com.android.volley.Response.ErrorListener {
    final ThreadListFragment threadListFragment;
    ThreadListErrorListener(ThreadListFragment f) {
        threadListFragment = f;
    }
    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        // The refresh spinner stops on an error too, as on any response.
        if (threadListFragment.swipeRefreshLayout.isRefreshing()) {
            threadListFragment.swipeRefreshLayout.setRefreshing(false);
        }
        // An error of type ServerError gets the network message and any other the generic one.
        int errorMessage = (error instanceof com.android.volley.ServerError) ?
                R.string.network_error : R.string.nas_error;
        // A first-page failure replaces the list with the message. Later pages keep the loaded
        // list and show a toast, skipped when the fragment has no activity.
        if (threadListFragment.currentPage == 1) {
            threadListFragment.infoText.setText(errorMessage);
            threadListFragment.updateVisibility(true, false, false);
        } else {
            if (threadListFragment.getActivity() != null) {
                Toast.makeText(threadListFragment.getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
