package com.solvelin.forum.notification;

import java.util.HashMap;
import java.util.Map;

/**
 * Its override returns only the fuid passed at construction, so the target is fixed when the
 * request is built.
 */
class BlacklistRequest extends com.a.a.a.x {
    final FriendListFragment fragment;
    final String fuid;

    BlacklistRequest(final FriendListFragment frag, int method, String url, com.a.a.y<String> rl, com.a.a.x el, String fuid) {
        super(method, url, rl, el);
        fragment = frag;
        this.fuid = fuid;
    }

    @Override
    protected Map<String, String> n() {
        Map<String, String> params = new HashMap<>();
        params.put("fuid", fuid);
        return params;
    }
}
