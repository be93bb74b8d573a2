package com.solvelin.superbaby.assistant;

import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * POST (add) or PUT (edit) of the baby profile, built at send time from the fragment's fields.
 * The relation goes only with an add; an edit leaves the family untouched.
 */
class ProfileSaveRequest extends StringRequest {
	final BabyProfileFragment fragment;

	ProfileSaveRequest(BabyProfileFragment fragment, int method, String url,
			Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(method, url, listener, errorListener);
		this.fragment = fragment;
	}

	@Override
	protected Map<String, String> getParams() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("name", fragment.babyName);
		params.put("gender", fragment.gender);
		params.put("birthday", fragment.birthday);
		if (fragment.fragmentType == 1 && !TextUtils.isEmpty(fragment.relation)) {
			params.put("relation", fragment.relation);
		}
		return params;
	}
}
