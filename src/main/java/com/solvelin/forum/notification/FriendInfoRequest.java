package com.solvelin.forum.notification;

import com.solvelin.forum.data.FriendData;

import java.util.HashMap;
import java.util.Map;

class FriendInfoRequest extends com.a.a.a.x {

    final FriendListFragment friendFragment;

    FriendInfoRequest(FriendListFragment fragment, int method, String url, com.a.a.y listener, com.a.a.x errorListener){
        super(method, url, listener, errorListener);
        friendFragment = fragment;
    }

    @Override
    protected Map<String, String> n() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("fuid", friendFragment.friendList.get(friendFragment.selectedPosition).getUid());
        params.put("fusername", "");
        return params;
    }
}
