/*
 * Handles a page response for PmListFragment. It parses the JSON and writes the total, current
 * page and page count into the fragment. When the parsed page has entries, it replaces the list
 * and shows it. A response that is empty, unparsable or without entries ends any refresh and shows
 * the no-records text instead.
 */
package com.solvelin.forum.pm;

import android.text.TextUtils;

import com.android.volley.Response;
import com.solvelin.json.LibUtils;
import com.solvelin.forum.R;
import com.solvelin.forum.data.DataParser;
import com.solvelin.forum.data.PmData;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

class PmListResponseListener implements Response.Listener<String> {
	
	final PmListFragment fragment;

	PmListResponseListener(PmListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(String response) {
		
		if (!TextUtils.isEmpty(response)) {
			JSONObject json = null;
			
			try {
				json = new JSONObject(response);
			} catch (JSONException e) {
				e.printStackTrace();
			}
					
			if (json != null) {
				fragment.pmCount = LibUtils.getJsonInt(json, "total");
				fragment.currentPage = LibUtils.getJsonInt(json, "current_page");
				
				// 20 messages per page
				fragment.maxPage = (int)Math.ceil(fragment.pmCount / 20.0F);
				
				// The page-picker button is updated here only when the response is for page 1.
				if (fragment.currentPage == 1) {
					if (fragment.maxPage > 1) {
						fragment.curPageBtn.setEnabled(true);
					} else {
						fragment.curPageBtn.setEnabled(false);
					}
				}
				
				String content = LibUtils.getJsonString(json, "result");

				ArrayList<PmData> pmArray = DataParser.parsePms(content);

				if (pmArray.size() > 0) {
					fragment.pmList.clear();
					fragment.pmList.addAll(pmArray);
						
					if (fragment.refreshing) {
						fragment.refreshing = false;
						fragment.refreshLayout.refreshComplete();
					}
							
					fragment.updatePageButtons(fragment.currentPage);
					fragment.setContentVisibility(false, false, true, true);
					fragment.adapter.notifyDataSetChanged();
					// The list scrolls back to the top for the new page.
					fragment.listView.setSelectionFromTop(0, 0);
							
					// The early return leaves the no-records branch below for failures only.
					return;
				}
			}
		}
			
	    if (fragment.refreshing) {
	    	fragment.refreshing = false;
	    	fragment.refreshLayout.refreshComplete();
	    }
	    fragment.infoText.setText(R.string.text_no_records);
	    fragment.setContentVisibility(true, false, false, false);
	}
	
}
