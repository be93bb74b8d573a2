package com.solvelin.superbaby.assistant;

import com.android.volley.Response;
import com.solvelin.json.LibUtils;

import org.json.JSONObject;

/**
 * Reads the user's "gender" from /user/profile, keeps it as "user_gender" and preselects the
 * relation with it ("1" father, "2" mother, anything else the free-text relation).
 */
class UserProfileSuccessListener implements Response.Listener<String> {
	final BabyProfileFragment fragment;

	UserProfileSuccessListener(BabyProfileFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(String response) {
		JSONObject json = LibUtils.parseJsonObject(response);
		String gender = json != null ? LibUtils.getJsonString(json, "gender") : "";
		if (gender == null) {
			gender = "";
		}
		if (gender.length() > 0 && fragment.prefs != null) {
			fragment.userGender = gender;
			fragment.prefs.edit().putString("user_gender", gender).commit();
		}
		if (fragment.relationInput != null) {
			fragment.selectRelation(gender);
		}
	}
}
