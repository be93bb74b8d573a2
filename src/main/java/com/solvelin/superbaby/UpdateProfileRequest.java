/*
 * Volley string request that posts the edited profile. Its form parameters are read from the
 * fragment's fields when Volley builds the body, not when the request is created.
 */
package com.solvelin.superbaby;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

class UpdateProfileRequest extends com.android.volley.toolbox.StringRequest {

    final ProfileEditFragment owner;

    UpdateProfileRequest(ProfileEditFragment owner,
                         int method, String url,
                         com.android.volley.Response.Listener<String> listener,
                         com.android.volley.Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.owner = owner;
    }

    /**
     * 提交的表单参数
     */
    @Override
    protected Map<String, String> getParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("birthday", owner.birthday);
        params.put("gender", owner.gender);
        params.put("resideprovince", owner.province);
        // A null or empty city is sent as an empty string; birthday, gender and province are put
        // as they are, even when null.
        if (TextUtils.isEmpty(owner.city)) params.put("residecity", "");
        else params.put("residecity", owner.city);
        return params;
    }
}
