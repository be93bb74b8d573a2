package com.solvelin.forum.notification;

import com.solvelin.forum.data.FriendData;

import java.util.HashMap;
import java.util.Map;

/**
 * Unlike ApproveRequest2, the uid is not fixed at construction. It is looked up at
 * selectedPosition each time n() runs.
 */
class AddFriendRequest extends com.a.a.a.x {
    final FriendListFragment fragment;

    AddFriendRequest(final FriendListFragment frag, int method, String url, com.a.a.y<String> rl, com.a.a.x el) {
        super(method, url, rl, el);
        fragment = frag;
    }

    @Override
    protected Map<String, String> n() {
        Map<String, String> params = new HashMap<>();
        FriendData friend = fragment.friendList.get(fragment.selectedPosition);
        params.put("fuid", friend.getUid());
        return params;
    }
}
