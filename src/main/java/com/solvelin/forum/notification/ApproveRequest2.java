/*
 * Volley string request that sends one form parameter, "fuid". Its value is fixed at construction,
 * so later changes to the fragment's selection do not alter what is sent.
 */
package com.solvelin.forum.notification;

import com.solvelin.net.LogHelper;

import java.util.HashMap;
import java.util.Map;

class ApproveRequest2 extends com.android.volley.toolbox.StringRequest {
    final FriendListFragment fragment;
    final String fuid;

    ApproveRequest2(final FriendListFragment frag, int method, String url, com.android.volley.Response.Listener<String> rl, com.android.volley.Response.ErrorListener el, String fuid) {
        super(method, url, rl, el);
        fragment = frag;
        this.fuid = fuid;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        // Volley builds the request's form body from this map.
        params.put("fuid", fuid);
        LogHelper.log("approve, fuid = " + fuid);
        return params;
    }

}
