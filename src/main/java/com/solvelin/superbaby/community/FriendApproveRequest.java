/*
 * Builds the POST request that approves a friend. Volley method 1 is POST, and the single form
 * parameter fuid carries the id given to the constructor, which FriendConfirmFragment passes in
 * when its yes button is tapped.
 */
package com.solvelin.superbaby.community;

import java.util.HashMap;
import java.util.Map;

/**
 * Approve friend request
 */
class FriendApproveRequest extends com.android.volley.toolbox.StringRequest {
    final FriendConfirmFragment owner;
    final String friendId;

    FriendApproveRequest(FriendConfirmFragment fragment, int method, String url, com.android.volley.Response.Listener<String> listener, com.android.volley.Response.ErrorListener errorListener, String userId) {
        super(method, url, listener, errorListener);
        this.owner = fragment;
        this.friendId = userId;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("fuid", friendId);
        return params;
    }
}
