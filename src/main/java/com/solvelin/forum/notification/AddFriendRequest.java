package com.solvelin.forum.notification;

import com.solvelin.forum.data.FriendData;

import java.util.HashMap;
import java.util.Map;

/**
 * Unlike ApproveRequest2, the uid is not fixed at construction. It is looked up at
 * selectedPosition each time getParams() runs.
 */
class AddFriendRequest extends com.android.volley.toolbox.StringRequest {
    final FriendListFragment fragment;

    AddFriendRequest(final FriendListFragment frag, int method, String url, com.android.volley.Response.Listener<String> rl, com.android.volley.Response.ErrorListener el) {
        super(method, url, rl, el);
        fragment = frag;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        FriendData friend = fragment.friendList.get(fragment.selectedPosition);
        params.put("fuid", friend.getUid());
        return params;
    }
}
