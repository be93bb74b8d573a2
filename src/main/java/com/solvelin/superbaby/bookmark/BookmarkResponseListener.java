/*
 * Handles a successful bookmark page response. It parses the JSON envelope, appends the page's
 * bookmarks to the fragment's shared list and updates the fragment's paging fields and visible
 * views. A result_code of "1" with items appends them. Fewer than 50 items marks the last page,
 * and the page is recorded as loaded. An empty page shows the empty-list message only on the first
 * page. Any other code shows it only while the list is still empty.
 */
package com.solvelin.superbaby.bookmark;

import android.util.Log;

import com.android.volley.Response;
import com.solvelin.gigcasa.data.BookmarkParser;
import com.solvelin.gigcasa.data.GigBookmarkData;
import com.solvelin.superbaby.R;
import com.solvelin.json.LibUtils;

import java.util.ArrayList;

import org.json.JSONObject;

class BookmarkResponseListener implements Response.Listener<String> {

    final UserBookmarkFragment fragment;

    BookmarkResponseListener(UserBookmarkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String response) {
        Log.e("UserBookmarkFragment", "bookmark s = " + response);

        // A body that does not parse to a JSON object is ignored: no view or paging field changes.
        JSONObject jsonObject = LibUtils.parseJsonObject(response);
        if(jsonObject != null) {
            String code = LibUtils.getJsonString(jsonObject, "result_code");
            if (code.equals("1")) {
                String result = LibUtils.getJsonString(jsonObject, "result");

                // A null parse result counts as an empty page through resultLength staying 0.
                ArrayList<GigBookmarkData> items = BookmarkParser.parseBookmarks(result);
                int resultLength = 0;
                if (items != null) {
                    resultLength = items.size();
                }

                if (resultLength > 0) {
                    // A page with fewer than 50 items is the last one.
                    if(resultLength < 50) {
                        fragment.hasNextPage = false;
                    }

                    fragment.bookmarks.addAll(items);
                    // Only the first page switches the views to the list; later pages extend the
                    // list already shown.
                    if (fragment.currentPage == 1) {
                        fragment.updateVisibility(false, false, true);
                    }
                    fragment.adapter.notifyDataSetChanged();

                    // loadedPage follows currentPage only after a page actually adds items, so an
                    // empty or rejected page leaves it unchanged.
                    fragment.loadedPage = fragment.currentPage;
                } else {
                    // An empty later page changes nothing on screen and leaves hasNextPage as it
                    // was.
                    if (fragment.currentPage == 1) {
                        fragment.updateVisibility(true, false, false);
                        fragment.infoText.setText(R.string.info_empty_list);
                    }
                }
            } else {
                if (fragment.bookmarks.size() == 0) {
                    fragment.infoText.setText(R.string.info_empty_list);
                    fragment.updateVisibility(true, false, false);
                }
            }
        }
    }
}
