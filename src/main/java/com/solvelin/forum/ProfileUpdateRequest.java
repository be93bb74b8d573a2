/*
 * Volley string request that sends a baby profile's name, birthday and gender as form parameters.
 */
package com.solvelin.forum;

import java.util.HashMap;
import java.util.Map;

class ProfileUpdateRequest extends com.android.volley.toolbox.StringRequest {
    final BabyProfileFragment fragment;

    ProfileUpdateRequest(BabyProfileFragment fragment, int method, String url,
                         com.android.volley.Response.Listener<String> listener, com.android.volley.Response.ErrorListener error) {
        super(method, url, listener, error);
        this.fragment = fragment;
    }

    // request parameters
    @Override
    protected Map<String, String> getParams()
    {
        // Volley calls getParams when it builds the body, so the values are read from the fragment
        // at send time, not when the request was created.
        HashMap<String, String> hashmap = new HashMap<String, String>();
        hashmap.put("name", fragment.babyName);
        hashmap.put("birthday", fragment.birthday);
        hashmap.put("gender", fragment.gender);
        return hashmap;
    }
}
