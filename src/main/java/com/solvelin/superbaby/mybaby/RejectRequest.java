/*
 * Builds the reject POST body, which holds only the id taken from the fragment's current request;
 * unlike approve it sends no relation. The value is read when Volley asks for params, so request
 * must be set by then.
 */
package com.solvelin.superbaby.mybaby;

import java.util.HashMap;
import java.util.Map;

class RejectRequest extends com.android.volley.toolbox.StringRequest {
    final FamilyRequestFragment fragment;

    RejectRequest(FamilyRequestFragment fragment, int method, String url, com.android.volley.Response.Listener<String> listener, com.android.volley.Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.fragment = fragment;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", fragment.request.getUrl());

        return params;
    }
}
