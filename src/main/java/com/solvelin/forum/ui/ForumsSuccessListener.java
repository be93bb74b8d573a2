/*
 * Handles the forums JSON reply. It parses the reply, drops the first parsed entry, appends the
 * rest to the fragment's list and shows the list. When nothing parses, it shows the no-data text
 * instead.
 */
package com.solvelin.forum.ui;

import com.solvelin.forum.R;
import com.solvelin.forum.data.DataParser;
import com.solvelin.forum.data.ForumData;

import java.util.ArrayList;

import org.json.JSONArray;

class ForumsSuccessListener implements com.android.volley.Response.Listener<JSONArray> {

	final ForumsFragment fragment;
	
	ForumsSuccessListener(ForumsFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onResponse(JSONArray response) {
		ArrayList<ForumData> moreForums = DataParser
				.parseForums(response);
		// the first entry is dropped before the rest is shown
		if (moreForums.size() > 0) {
			moreForums.remove(0);
			// Entries are appended rather than replacing the list, and the adapter is then
			// invalidated so the ListView redraws.
			fragment.forums.addAll(moreForums);
			fragment.setViewState(false, false, true);
			fragment.adapter.notifyDataSetInvalidated();
		} else {
			fragment.infoText.setText(R.string.toast_cannot_getdata);
			fragment.setViewState(true, false, false);
		}
	}

}
