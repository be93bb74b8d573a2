package com.solvelin.superbaby.community;

import java.util.HashMap;
import java.util.Map;

/**
 * Approve friend request
 */
class FriendApproveRequest extends com.a.a.a.x {
    final FriendConfirmFragment owner;
    final String friendId;

    FriendApproveRequest(FriendConfirmFragment fragment, int method, String url, com.a.a.y<String> listener, com.a.a.x errorListener, String userId) {
        super(method, url, listener, errorListener);
        this.owner = fragment;
        this.friendId = userId;
    }

    @Override
    protected Map<String, String> n() {
        Map<String, String> params = new HashMap<String, String>();
        // The key "fuid" carries the id passed to the constructor as userId.
        params.put("fuid", friendId);
        return params;
    }
}
