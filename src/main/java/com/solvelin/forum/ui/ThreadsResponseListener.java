/*
 * Handles a successful thread-list response for ThreadListFragment. It reads the total to
 * recompute the page count, parses the result string into ThreadData, and either swaps the
 * fragment's threads in place and shows the list, or shows the no-records text. In both cases it
 * ends a pending pull-to-refresh.
 */
package com.solvelin.forum.ui;

import com.solvelin.forum.R;
import com.solvelin.forum.data.DataParser;
import com.solvelin.forum.data.ThreadData;
import com.solvelin.json.LibUtils;

import java.util.ArrayList;

import org.json.JSONObject;

class ThreadsResponseListener implements com.android.volley.Response.Listener<JSONObject> {
	final ThreadListFragment fragment;
	
	ThreadsResponseListener(ThreadListFragment fragment) {
		super();
		this.fragment = fragment;
	}
	
	@Override
	public void onResponse(JSONObject object) {
		fragment.threadsNum = LibUtils.getJsonInt(object, "total");
		// Ceiling division: a total of 45 gives 3 pages, 40 gives 2, and 0 gives 0.
		fragment.pageCount = (int) Math.ceil(fragment.threadsNum / (float) 20);
		
		String result = LibUtils.getJsonString(object, "result");
		ArrayList<ThreadData> list = DataParser.parseThreads(result);

		// An empty parse leaves the previous threads in the list but hides it behind the
		// no-records text.
		if (list.size() > 0) {
			fragment.threads.clear();
			fragment.threads.addAll(list);
			
			if (fragment.refreshing) {
				fragment.refreshing = false;
				fragment.refreshLayout.refreshComplete();
			}
			
			fragment.setLoadingState(false, false, true, true);
			// Scrolls back to the top after the swap, so a new page starts at its first thread.
			fragment.adapter.notifyDataSetInvalidated();
			fragment.listView.setSelectionFromTop(0, 0);
			fragment.listView.invalidate();
			
		} else {
			if (fragment.refreshing) {
				fragment.refreshing = false;
				fragment.refreshLayout.refreshComplete();
			}
			fragment.statusText.setText(R.string.text_no_records);
			fragment.setLoadingState(true, false, false, false);
		}
		
		// Only page 1 refreshes the buttons here. Other pages keep the button state loadPage set
		// before the request, which used the previous pageCount.
		if (fragment.currentPage == 1) {
			fragment.updatePageButtons(fragment.currentPage);
		}
	}
}
