/*
 * Handles the server reply for one article page and updates an ArticleGridFragment. A reply whose
 * result_code is 1 has its "result" string parsed as a JSON array and turned into GigData by
 * BookmarkParser. Any other code, or a bad array, stops the spinner and shows loading_failed. On
 * page 1 the spinner is stopped and either the items or an error is shown. Later pages only append
 * items and notify the adapter.
 */
package com.solvelin.superbaby.mybaby;

import android.util.Log;

import com.solvelin.json.LibUtils;
import com.solvelin.gigcasa.data.BookmarkParser;
import com.solvelin.gigcasa.data.GigData;
import com.solvelin.superbaby.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ArticleListListener implements com.android.volley.Response.Listener<String> {
    final ArticleGridFragment fragment;

    ArticleListListener(ArticleGridFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String response) {
        JSONObject object = LibUtils.parseJsonObject(response);
        // A reply that is not a JSON object is dropped silently, leaving the spinner and views as
        // they were.
        if (object == null) return;

        int resultCode = LibUtils.getJsonInt(object, "result_code");

        if (resultCode == 1) {
            String articles = LibUtils.getJsonString(object, "result");

            JSONArray array = null;

            try {
                // If parsing fails, array stays null, so the list handling below is skipped after
                // the error state is shown.
                array = new JSONArray(articles);
            } catch (JSONException e) {
                e.printStackTrace();
                if (fragment.swipeRefreshLayout.isRefreshing()) {
                    fragment.swipeRefreshLayout.setRefreshing(false);
                }
                fragment.updateVisibility(true, false, false);
                fragment.infoText.setText(R.string.loading_failed);
            }

            if (array != null) {
                ArrayList<GigData> datas = BookmarkParser.parseList(array);
                int size = datas.size();
                // A page of 1 to 49 items is treated as the last one; for example, 20 items sets
                // hasNextPage to false. A page of 50 or more keeps paging on, and an empty page
                // leaves the flag unchanged.
                if (size > 0 && size < 50) {
                    fragment.hasNextPage = false;
                }
                if (size > 0) {
                    // loadedPage moves forward only when the page brought items, so an empty page
                    // is not recorded as loaded.
                    fragment.loadedPage = fragment.currentPage;
                }

                Log.e("GridFragment", "new_size = " + size);

                if (fragment.currentPage == 1) {
                    if (fragment.swipeRefreshLayout.isRefreshing()) {
                        fragment.swipeRefreshLayout.setRefreshing(false);
                    }

                    if (size > 0) {
                        fragment.gigs.addAll(datas);
                        // layoutType 1 means the grid adapter shows gigs, and any other value
                        // means the list adapter does.
                        if (fragment.layoutType == 1) {
                            fragment.gridAdapter.notifyDataSetChanged();
                        } else {
                            fragment.listAdapter.notifyDataSetChanged();
                        }
                        fragment.updateVisibility(false, false, true);
                    } else {
                        fragment.updateVisibility(true, false, false);
                        fragment.infoText.setText(R.string.loading_failed);
                    }
                } else {
                    // On later pages an empty result changes nothing on screen.
                    if (size > 0) {
                        fragment.gigs.addAll(datas);
                        if (fragment.layoutType == 1) {
                            fragment.gridAdapter.notifyDataSetChanged();
                        } else {
                            fragment.listAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }

        } else {
            if (fragment.swipeRefreshLayout.isRefreshing()) {
                fragment.swipeRefreshLayout.setRefreshing(false);
            }
            fragment.updateVisibility(true, false, false);
            fragment.infoText.setText(R.string.loading_failed);
        }
    }
}
