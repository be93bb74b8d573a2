/*
 * Handles a board page reply: it stops the refresh spinner, parses the result field into threads,
 * appends them to the fragment's list and updates the paging state, then lets the fragment decide
 * whether to show the empty message.
 */
package com.solvelin.superbaby.community;

import com.solvelin.json.LibUtils;
import com.solvelin.superbaby.data.BoardData;
import com.solvelin.superbaby.data.DataParser;

import java.util.ArrayList;

import org.json.JSONObject;

class BoardResponseListener implements com.android.volley.Response.Listener<String> {
    final BoardFragment fragment;

    BoardResponseListener(BoardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String response) {
        if (fragment.swipeRefreshLayout.isRefreshing()) {
            fragment.swipeRefreshLayout.setRefreshing(false);
        }
        JSONObject json = LibUtils.parseJsonObject(response);
        // A body that isn't a JSON object skips the append and goes straight to the empty check.
        if (json != null) {
            String result = LibUtils.getJsonString(json, "result");
            ArrayList<BoardData> boards = DataParser.parseBoards(result);
            final int size = boards.size();
            if (size > 0) {
                if (fragment.currentPage == 1) {
                    fragment.updateVisibility(false, false, true);
                }
                // Fewer than 20 threads marks the last page: 13 items clears hasNextPage, while
                // exactly 20 keeps it set.
                if (size < 20) {
                    fragment.hasNextPage = false;
                }
                fragment.threads.addAll(boards);
                fragment.adapter.notifyDataSetChanged();
                // loadedPage advances only when the reply had threads.
                fragment.loadedPage = fragment.currentPage;
            }
        }
        // The check uses the whole list, so an empty later page doesn't show no_threads over
        // loaded threads.
        final int size = fragment.threads.size();
        fragment.showEmptyState(size);
    }
}
