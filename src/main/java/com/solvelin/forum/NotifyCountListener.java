/*
 * Sums the "post", "friend" and "family" numbers of the notification count response into the
 * host's notifyNum, then refreshes the display. A response that LibUtils cannot parse into an
 * object sets the count to 0, which hides it.
 */
package com.solvelin.forum;

import com.solvelin.json.LibUtils;

import org.json.JSONObject;

class NotifyCountListener implements com.android.volley.Response.Listener<String> {
    NotifyCountListener(UserInfoFragment fragment) {
        host = fragment;
    }

    @Override
    public void onResponse(String s) {
        JSONObject jsonObject = LibUtils.parseJsonObject(s);
        if (jsonObject != null) {
            int post = LibUtils.getJsonInt(jsonObject, "post");
            int friend = LibUtils.getJsonInt(jsonObject, "friend");
            int family = LibUtils.getJsonInt(jsonObject, "family");
            host.notifyNum = post + friend + family;
        } else {
            host.notifyNum = 0;
        }
        host.updateNotifyNum();
    }

    private final UserInfoFragment host;
}
