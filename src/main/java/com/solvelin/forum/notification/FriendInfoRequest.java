/*
 * Volley string request whose form parameters identify the friend at the fragment's
 * selectedPosition: that friend's uid as fuid, and an empty fusername.
 */
package com.solvelin.forum.notification;

import com.solvelin.forum.data.FriendData;

import java.util.HashMap;
import java.util.Map;

class FriendInfoRequest extends com.android.volley.toolbox.StringRequest {

    final FriendListFragment friendFragment;

    FriendInfoRequest(FriendListFragment fragment, int method, String url, com.android.volley.Response.Listener listener, com.android.volley.Response.ErrorListener errorListener){
        super(method, url, listener, errorListener);
        friendFragment = fragment;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        // Volley reads this when it builds the body, not at construction, so selectedPosition must
        // still be a valid index into friendList at that point.
        params.put("fuid", friendFragment.friendList.get(friendFragment.selectedPosition).getUid());
        params.put("fusername", "");
        return params;
    }
}
