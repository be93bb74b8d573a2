/*
 * Copies email, birthday, gender, resideprovince and residecity from the profile JSON into the
 * fragment's fields, then redraws its views. The fields keep the server's raw codes; updateViews
 * turns them into display text.
 */
package com.solvelin.superbaby;

import com.solvelin.json.LibUtils;

import org.json.JSONObject;

class ProfileResponseListener implements com.android.volley.Response.Listener<JSONObject> {
    final UserProfileFragment owner;

    ProfileResponseListener(UserProfileFragment activity) {
        this.owner = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        owner.email = LibUtils.getJsonString(response, "email");
        owner.birthday = LibUtils.getJsonString(response, "birthday");
        owner.gender = LibUtils.getJsonString(response, "gender");
        owner.province = LibUtils.getJsonString(response, "resideprovince");
        owner.city = LibUtils.getJsonString(response, "residecity");

        owner.updateViews();
    }
}
