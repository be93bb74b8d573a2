/*
 * Handles a successful page response for ListFragment. It stops the refresh spinner, parses the
 * JSON array with BookmarkParser, appends the items to the fragment's gigs and notifies
 * listAdapter. loadedPage follows currentPage only when items arrived. An empty first page shows
 * the info view with the no-records text; an empty later page changes nothing.
 */
package com.solvelin.gigcasa;

import android.util.Log;

import com.android.volley.Response;
import com.solvelin.gigcasa.data.BookmarkParser;
import com.solvelin.gigcasa.data.GigData;

import java.util.ArrayList;

import org.json.JSONArray;

class ListResponseListener implements Response.Listener<JSONArray> {

    final ListFragment fragment;

    ListResponseListener(ListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(JSONArray jsonArray) {
        if (fragment.swipeRefreshLayout.isRefreshing()) {
            fragment.swipeRefreshLayout.setRefreshing(false);
        }
        ArrayList<GigData> gigest = BookmarkParser.parse(jsonArray);
        int delta = gigest.size();
        Log.e("ListFragment", "new_size = " + delta);
        if (delta > 0) {
            // a page shorter than 50 items is the last one
            if(delta < 50) {
                // This applies to search lists too, so a short search page also ends paging.
                fragment.hasNextPage = false;
            }
            fragment.gigs.addAll(gigest);
            // Only page 1 switches from the loading view to the list; later pages just extend it.
            if(fragment.currentPage == 1) {
                fragment.updateVisibility(false, false, true);
            }
            fragment.listAdapter.notifyDataSetChanged();
            fragment.loadedPage = fragment.currentPage;
        } else {
            if(fragment.currentPage == 1) {
                fragment.updateVisibility(true, false, false);
                fragment.infoText.setText(R.string.text_toast_no_records);
            }
        }
    }
}
