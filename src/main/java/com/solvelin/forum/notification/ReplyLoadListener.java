/*
 * Handles one page of replies for UserReplyFragment. It stores the total, derives the page count,
 * replaces the fragment's replies with the parsed result, and shows either the list or a "no
 * records" message. Unlike the friend list listener, it receives an already parsed JSONObject and
 * has no early return.
 */
package com.solvelin.forum.notification;

import com.solvelin.forum.R;
import com.solvelin.forum.data.DataParser;
import com.solvelin.forum.data.ReplyData;
import com.solvelin.json.LibUtils;
import com.solvelin.net.LogHelper;

import java.util.ArrayList;

import org.json.JSONObject;

class ReplyLoadListener implements com.android.volley.Response.Listener<JSONObject> {
    final UserReplyFragment fragment;

    ReplyLoadListener(final UserReplyFragment frag) {
        fragment = frag;
    }

    @Override
    public void onResponse(JSONObject response) {
        fragment.replyNum = LibUtils.getJsonInt(response, "total");
        LogHelper.log("num = " + fragment.replyNum);
        // Pages hold 20 replies, so a total of 41 gives ceil(2.05) = 3 pages and a total of 0
        // gives 0.
        fragment.maxPage = (int) Math.ceil(fragment.replyNum / 20.0F);
        ArrayList<ReplyData> replies = DataParser.parseReplies(LibUtils.getJsonString(response, "result"));
        if (replies.size() > 0) {
            fragment.replies.clear();
            fragment.replies.addAll(replies);

            // Only onRefresh sets refreshing, so the pull animation is stopped only for
            // pull-to-refresh loads.
            if (fragment.refreshing) {
                fragment.refreshing = false;
                fragment.refreshLayout.refreshComplete();
            }

            fragment.adapter.notifyDataSetChanged();
            fragment.adapter.notifyDataSetInvalidated();

            // update UI
            fragment.setStatusVisibility(false, false, true, true);
            fragment.listView.setSelectionFromTop(0, 0);
            fragment.listView.invalidate();
        } else {
            if (fragment.refreshing) {
                fragment.refreshing = false;
                fragment.refreshLayout.refreshComplete();
            }
            fragment.infoText.setText(R.string.text_no_records);
            fragment.setStatusVisibility(true, false, false, false);
        }

        // loadPage set the buttons before the request using the old maxPage. For page 1 they are
        // recomputed with the new value, and the page-picker button is disabled when there is at
        // most one page.
        if (fragment.currentPage == 1) {
            fragment.updatePageButtons(fragment.currentPage);
            if (fragment.maxPage <= 1) {
                fragment.curPageBtn.setEnabled(false);
            } else {
                fragment.curPageBtn.setEnabled(true);
            }
        }
    }
}
