/*
 * Builds the form body of the approve POST from the fragment's current request and chosen
 * relation. Volley reads these values when it asks for params, not when the request object is
 * created.
 */
package com.solvelin.superbaby.mybaby;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

class ApproveRequest extends com.android.volley.toolbox.StringRequest {
    final FamilyRequestFragment fragment;

    ApproveRequest(FamilyRequestFragment fragment, int method, String url, com.android.volley.Response.Listener<String> listener, com.android.volley.Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.fragment = fragment;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", fragment.request.getUrl());

        // The relation field is sent only when one was picked, so approving without a pick leaves
        // the key out of the body.
        if (!TextUtils.isEmpty(fragment.relation)) {
            params.put("relation", fragment.relation);
        }

        return params;
    }
}
