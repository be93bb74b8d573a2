/*
 * Volley string request that sends the fields of the Facebook link call as form parameters.
 */
package com.solvelin.superbaby;

import java.util.HashMap;
import java.util.Map;

class LinkRequest extends com.android.volley.toolbox.StringRequest {

    final SettingsActivity activity;
    final String token;

    LinkRequest(SettingsActivity settingsActivity, int method, String url,
                com.android.volley.Response.Listener<String> listener, com.android.volley.Response.ErrorListener errorListener,
                String accessToken) {
        super(method, url, listener, errorListener);
        this.activity = settingsActivity;
        this.token = accessToken;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("link_uid", activity.accountId);
        params.put("source_device", "1");
        return params;
    }
}
