/*
 * Volley string request for adding a friend that sends the friend id, and an optional note, as
 * form parameters; Volley reads getParams when it builds the body of a POST or PUT request.
 */
package com.solvelin.superbaby.community;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

class AddFriendRequest extends com.android.volley.toolbox.StringRequest {
    final CommunityActivity activity;
    final String friendId;
    final String note;

    AddFriendRequest(CommunityActivity activity, int method, String url, com.android.volley.Response.Listener<String> listener, com.android.volley.Response.ErrorListener errorListener, String friendId, String note) {
        super(method, url, listener, errorListener);
        this.activity = activity;
        this.friendId = friendId;
        this.note = note;
    }

    @Override
    protected Map<String, String> getParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("fuid", friendId);
        // A null or empty note is left out of the map, while fuid is always put as given.
        if (!TextUtils.isEmpty(note)) {
            params.put("note", note);
        }
        return params;
    }
}
