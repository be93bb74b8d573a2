/*
 * Merges one page of older messages from the server into the fragment's list. It records the page
 * count and the current page, parses the result text into messages, and prepends them in reverse
 * order. Page 1 jumps to the bottom, and later pages scroll past the rows just added so the view
 * holds steady. It also clears the loading flag so scrolling can ask for the next page.
 */
package com.solvelin.forum.pm;

import android.text.TextUtils;
import android.view.View;

import com.android.volley.Response;
import com.solvelin.net.LogHelper;
import com.solvelin.json.LibUtils;
import com.solvelin.forum.data.DataParser;
import com.solvelin.forum.data.PmMsgData;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONObject;

class MessageListResponseListener implements Response.Listener<JSONObject> {
	
	final PmMessageFragment fragment;
	
	MessageListResponseListener(PmMessageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(JSONObject response) {
		fragment.headerView.setVisibility(View.GONE);
		// Example: a total of 45 gives ceil(2.25) = 3 pages, and a total of 0 gives 0, so no
		// further page loads.
		int total = LibUtils.getJsonInt(response, "total");
		// 20 messages per page
		fragment.maxPage = (int)Math.ceil(total / 20.0f);
		fragment.page = LibUtils.getJsonInt(response, "current_page");
		LogHelper.log("total = "+total+", page = "+fragment.page);
		String result = LibUtils.getJsonString(response, "result");
		if (!TextUtils.isEmpty(result)) {
			ArrayList<PmMsgData> items = DataParser.parsePmMsgs(result);
			if (items.size() > 0) {
				// Older messages go on top of the list
				Collections.reverse(items);
				fragment.messages.addAll(0, items);
				fragment.setLoadingState(false, true);
				fragment.adapter.notifyDataSetChanged();
				fragment.loading = false;
				if (fragment.page > 1) {
					int count = items.size();
					fragment.scrollPastItems(count);
				}
				if (fragment.page == 1) {
					fragment.scrollToBottom();
				}
				return;
			}
		}
		fragment.loading = false;
		fragment.setLoadingState(false, false);
	}

}
