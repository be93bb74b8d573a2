package com.solvelin.superbaby.mybaby;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

class ApproveRequest extends com.a.a.a.x {
    final FamilyRequestFragment fragment;

    ApproveRequest(FamilyRequestFragment fragment, int method, String url, com.a.a.y<String> listener, com.a.a.x errorListener) {
        super(method, url, listener, errorListener);
        this.fragment = fragment;
    }

    /**
     * The id comes from the request's url field, so request must be non-null. relation is left out
     * entirely when none was chosen.
     */
    @Override
    protected Map<String, String> n() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", fragment.request.getUrl());

        if (!TextUtils.isEmpty(fragment.relation)) {
            params.put("relation", fragment.relation);
        }

        return params;
    }
}
