package com.solvelin.forum;

import java.util.HashMap;
import java.util.Map;

/**
 * POST of the baby profile, built from the fragment's current fields.
 */
class ProfileUpdateRequest extends com.a.a.a.x {
    final BabyProfileFragment fragment;

    ProfileUpdateRequest(BabyProfileFragment fragment, int method, String url,
                         com.a.a.y<String> listener, com.a.a.x error) {
        super(method, url, listener, error);
        this.fragment = fragment;
    }

    // request parameters
    @Override
    protected Map<String, String> n()
    {
        HashMap<String, String> hashmap = new HashMap<String, String>();
        hashmap.put("name", fragment.babyName);
        hashmap.put("birthday", fragment.birthday);
        hashmap.put("gender", fragment.gender);
        return hashmap;
    }
}
