package com.solvelin.superbaby.mybaby;

import java.util.HashMap;
import java.util.Map;

class RejectRequest extends com.a.a.a.x {
    final FamilyRequestFragment fragment;

    RejectRequest(FamilyRequestFragment fragment, int method, String url, com.a.a.y<String> listener, com.a.a.x errorListener) {
        super(method, url, listener, errorListener);
        this.fragment = fragment;
    }

    /**
     * Only the id is sent. Any chosen relation is ignored when rejecting.
     */
    @Override
    protected Map<String, String> n() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", fragment.request.getUrl());

        return params;
    }
}
