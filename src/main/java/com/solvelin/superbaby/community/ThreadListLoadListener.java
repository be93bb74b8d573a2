/*
 * Handles a page of threads. It stops the refresh spinner, parses the "result" boards, and appends
 * a non-empty page to the shared list. A page shorter than 20 marks the end, so 13 items means no
 * further page. loadedPage is set to the page just added. In every case, including an unparsable
 * reply, the empty message is then checked against the total count.
 */
package com.solvelin.superbaby.community;

import com.solvelin.json.LibUtils;
import com.solvelin.superbaby.data.BoardData;
import com.solvelin.superbaby.data.DataParser;

import java.util.ArrayList;

import org.json.JSONObject;

class ThreadListLoadListener implements com.android.volley.Response.Listener<String> {

    final ThreadListFragment threadListFragment;
    ThreadListLoadListener(ThreadListFragment f) {
        threadListFragment = f;
    }
    @Override
    public void onResponse(String response) {
        if (threadListFragment.swipeRefreshLayout.isRefreshing()) {
            threadListFragment.swipeRefreshLayout.setRefreshing(false);
        }
        JSONObject object = LibUtils.parseJsonObject(response);
        if (object != null) {
            String json = LibUtils.getJsonString(object, "result");
            ArrayList<BoardData> temp = DataParser.parseBoards(json);
            int size = temp.size();
            if (size > 0) {
                // On the first page the list is made visible, since it may still be showing the
                // loading or message state.
                if (threadListFragment.currentPage == 1) {
                    threadListFragment.updateVisibility(false, false, true);
                }
                if (size < 20) {
                    threadListFragment.hasNextPage = false;
                }
                threadListFragment.threads.addAll(temp);
                threadListFragment.adapter.notifyDataSetChanged();
                threadListFragment.loadedPage = threadListFragment.currentPage;
            }
        }
        int size = threadListFragment.threads.size();
        threadListFragment.showEmptyMessage(size);
    }
}
