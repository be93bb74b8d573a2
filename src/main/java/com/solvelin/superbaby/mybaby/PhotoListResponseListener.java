/*
 * Handles one page of the album list. It stops the pull-to-refresh spinner, appends the parsed
 * photos to the fragment's list and updates its paging and visibility state.
 */
package com.solvelin.superbaby.mybaby;

import android.util.Log;

import com.solvelin.json.LibUtils;
import com.solvelin.superbaby.R;
import com.solvelin.superbaby.data.DataParser;
import com.solvelin.superbaby.data.PhotoData;

import java.util.ArrayList;

import org.json.JSONObject;

class PhotoListResponseListener implements com.android.volley.Response.Listener<String> {

    final BabyPhotoFragment fragment;

    PhotoListResponseListener(BabyPhotoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String response) {
        if (fragment.swipeRefreshLayout.isRefreshing()) {
            fragment.swipeRefreshLayout.setRefreshing(false);
        }
        JSONObject resultJson = LibUtils.parseJsonObject(response);
        if (resultJson != null) {
            int resultCode = LibUtils.getJsonInt(resultJson, "result_code");
            // A result_code of 1 carries the photos as a JSON string in result.
            if (resultCode == 1) {
                String resultString = LibUtils.getJsonString(resultJson, "result");
                ArrayList<PhotoData> list = DataParser.parsePhotos(resultString);
                int count = list.size();
                Log.e("BabyPhotoFragment", "list size = " + count);
                // A non-empty page is appended to earlier pages. Only page 1 switches from the
                // progress bar to the list, and loadedPage records the page now present.
                if (count > 0) {
                    fragment.photos.addAll(list);
                    if (fragment.currentPage == 1) {
                        fragment.updateVisibility(false, false, true);
                    }
                    fragment.adapter.notifyDataSetChanged();
                    fragment.loadedPage = fragment.currentPage;
                } else {
                    // An empty page ends paging by clearing hasNextPage. On page 1 it also shows
                    // the empty hint.
                    if (fragment.currentPage == 1) {
                        fragment.showEmptyMessage(R.string.empty_hint_img);
                        fragment.updateVisibility(true, false, false);
                    }
                    fragment.hasNextPage = false;
                }
                // Recomputed because canDelete depends on which photos are loaded.
                fragment.updateDeleteMenu();
            } else {
                // Any other result code shows the empty hint, whatever the page.
                fragment.showEmptyMessage(R.string.empty_hint_img);
                fragment.updateVisibility(true, false, false);
            }
        }

    }
}
