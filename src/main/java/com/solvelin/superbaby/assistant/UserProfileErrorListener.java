package com.solvelin.superbaby.assistant;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Without the user's profile the relation can't be preselected: the group is enabled again with
 * the free-text relation shown.
 */
class UserProfileErrorListener implements Response.ErrorListener {
	final BabyProfileFragment fragment;

	UserProfileErrorListener(BabyProfileFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		if (fragment.relationInput != null) {
			fragment.selectRelation("");
		}
	}
}
