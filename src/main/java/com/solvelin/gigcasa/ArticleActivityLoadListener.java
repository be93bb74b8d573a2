/*
 * Merges a page of gigs parsed from a JSON array into GigArticleActivity's data list, placing them
 * before the list's trailing element, drops that trailing element once no further page is
 * expected, then refreshes the pager.
 */
package com.solvelin.gigcasa;

import com.solvelin.gigcasa.data.BookmarkParser;
import com.solvelin.gigcasa.data.GigData;
import com.android.volley.Response;

import java.util.ArrayList;

import org.json.JSONArray;

class ArticleActivityLoadListener implements Response.Listener<JSONArray> {
    final GigArticleActivity activity;

    ArticleActivityLoadListener(GigArticleActivity activity) {
        this.activity = activity;
    }

    /**
     * Expects dataList to hold at least its trailing element. For example, with 11 entries and 50
     * parsed gigs, the gigs go in at index 10, the list grows to 61 and page advances. With 30
     * gigs outside a search grid, the trailing entry is also removed, leaving 40. In a search
     * grid, only an empty result removes it.
     */
    @Override
    public void onResponse(JSONArray source) {
        ArrayList<GigData> gigs = BookmarkParser.parseGigs(source);
        int size, endPosition;
        size = gigs.size();
        endPosition = activity.dataList.size();
        if (size > 0) {
            activity.page++;
            // insert loaded data before last element
            activity.dataList.addAll(endPosition - 1, gigs);
        }
        if ((size == 0) || (!activity.isSearchGrid && (size < 50))) {
            int lastIndex = activity.dataList.size();
            activity.dataList.remove(lastIndex - 1);
        }
        activity.pagerAdapter.notifyDataSetChanged();
    }
}
