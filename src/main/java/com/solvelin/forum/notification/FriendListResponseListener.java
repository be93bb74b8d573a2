/*
 * Fills the friend list fragment from one page of JSON. It stores the total, page count and
 * current page, replaces friendList with the parsed result, and shows either the list or a "no
 * records" message. An empty or unparsable body returns early and leaves the UI as it was.
 */
package com.solvelin.forum.notification;

import android.text.TextUtils;

import com.solvelin.forum.R;
import com.solvelin.forum.data.DataParser;
import com.solvelin.forum.data.FriendData;
import com.solvelin.json.LibUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

class FriendListResponseListener implements com.android.volley.Response.Listener<String> {
    final FriendListFragment fragment;

    FriendListResponseListener(final FriendListFragment frag) {
        fragment = frag;
    }

    @Override
    public void onResponse(String response) {
        if (TextUtils.isEmpty(response))
            return;
        JSONObject json = null;
        try {
            json = new JSONObject(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (json == null) {
            return;
        }

        fragment.totalCount = LibUtils.getJsonInt(json, "total");
        // Pages hold 30 entries, so a total of 61 gives ceil(2.03) = 3 pages and a total of 0
        // gives 0.
        fragment.maxPage = (int) Math.ceil(fragment.totalCount / 30.0);
        fragment.currentPage = LibUtils.getJsonInt(json, "current_page");

        ArrayList<FriendData> friends = DataParser.parseFriends(LibUtils.getJsonString(json, "result"));
        if (friends.size() > 0) {
            // The list is cleared before refilling, so it only ever holds the page just received.
            fragment.friendList.clear();
            fragment.friendList.addAll(friends);

            // The pull-to-refresh animation is ended only when the loading flag is set, on both
            // the data and the empty branch.
            if (fragment.loading) {
                fragment.loading = false;
                fragment.refreshLayout.refreshComplete();
            }

            // update UI
            fragment.setViewVisibility(false, false, true, true);
            fragment.adapter.notifyDataSetChanged();
            fragment.listView.setSelectionFromTop(0, 0);
            fragment.listView.invalidate();
        } else {
            if (fragment.loading) {
                fragment.loading = false;
                fragment.refreshLayout.refreshComplete();
            }
            fragment.infoText.setText(R.string.text_no_records);
            fragment.setViewVisibility(true, false, false, false);
        }

        // update page buttons
        if (fragment.currentPage == 1) {
            fragment.updatePageButtons(fragment.currentPage);
            if (fragment.maxPage <= 1) {
                fragment.curPageButton.setEnabled(false);
            } else {
                fragment.curPageButton.setEnabled(true);
            }
        }
    }
}
