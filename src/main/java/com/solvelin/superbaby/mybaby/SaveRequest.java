/*
 * POST request that carries one growth value as form fields.
 */
package com.solvelin.superbaby.mybaby;

import java.util.HashMap;
import java.util.Map;

import com.solvelin.net.LogHelper;

class SaveRequest extends com.android.volley.toolbox.StringRequest {
    final GrowthDataFragment outer;
    /**
     * The value to send, fixed when the request is built.
     */
    final String data;

    SaveRequest(GrowthDataFragment fragment, int method, String url, com.android.volley.Response.Listener listener, com.android.volley.Response.ErrorListener errorListener, String data) {
        super(method, url, listener, errorListener);
        this.outer = fragment;
        this.data = data;
    }

    @Override
    protected Map<String, String> getParams() {
        // Profile id, type and date are read from the fragment when Volley asks for the body, not
        // when the request is created.
        Map<String, String> params = new HashMap<>();
        params.put("profile_id", outer.babyData.getId());
        params.put("type", outer.dataType + "");
        params.put("date", outer.date);
        params.put("data", data);

        // The log shows outer.value, the text as typed, which differs from data when an inch or
        // pound value was converted.
        LogHelper.log("id = " + outer.babyData.getId() + ", type = " + outer.dataType
                + ", date = " + outer.date + ", data = " + outer.value);

        return params;
    }
}
