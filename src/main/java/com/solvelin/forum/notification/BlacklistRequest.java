/*
 * Volley string request whose form body carries one parameter, "fuid", set to the uid given at
 * construction. The listeners passed in receive the outcome.
 */
package com.solvelin.forum.notification;

import java.util.HashMap;
import java.util.Map;

class BlacklistRequest extends com.android.volley.toolbox.StringRequest {
    final FriendListFragment fragment;
    final String fuid;

    BlacklistRequest(final FriendListFragment frag, int method, String url, com.android.volley.Response.Listener<String> rl, com.android.volley.Response.ErrorListener el, String fuid) {
        super(method, url, rl, el);
        fragment = frag;
        this.fuid = fuid;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("fuid", fuid);
        return params;
    }
}
