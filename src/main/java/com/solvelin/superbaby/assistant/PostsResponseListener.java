/*
 * Volley success handler that parses the "result" field of a JSON response into the fragment's
 * posts and shows the list, or shows the no-posts text.
 */
package com.solvelin.superbaby.assistant;

import android.text.TextUtils;

import com.android.volley.Response;
import com.solvelin.json.LibUtils;
import com.solvelin.superbaby.R;
import com.solvelin.superbaby.data.DataParser;

import org.json.JSONException;
import org.json.JSONObject;

class PostsResponseListener implements Response.Listener<String> {
	final PostListFragment owner;

	PostsResponseListener(PostListFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public void onResponse(String response) {
		// Stays 0 only when posts were shown; any other outcome sets the no-posts message.
		int msgRes = 0;
		if (!TextUtils.isEmpty(response)) {
			JSONObject jsonObject = null;
			try {
				jsonObject = new JSONObject(response);
			} catch (JSONException e) {
				// Unparsable JSON leaves jsonObject null and falls through to the no-posts
				// message.
				e.printStackTrace();
			}

			if (jsonObject != null) {
				String jsonResult = LibUtils.getJsonString(jsonObject, "result");
				owner.posts = DataParser.parsePosts(jsonResult);

				if (owner.posts.size() > 0) {
					owner.updateVisibility(false, false, true);
					owner.adapter.notifyDataSetChanged();
				} else {
					msgRes = R.string.string_no_posts_found;
				}
			} else {
				msgRes = R.string.string_no_posts_found;
			}
		} else {
			msgRes = R.string.string_no_posts_found;
		}

		if (msgRes != 0) {
			owner.infoText.setText(msgRes);
			owner.updateVisibility(true, false, false);
		}
	}
}
