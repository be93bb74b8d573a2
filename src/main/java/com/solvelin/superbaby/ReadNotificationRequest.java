/*
 * Volley string request that reports a notification as read, sending the given baby id together
 * with a fixed source value as form parameters.
 */
package com.solvelin.superbaby;

import java.util.HashMap;
import java.util.Map;

class ReadNotificationRequest extends com.android.volley.toolbox.StringRequest {
    final HomeActivity homeActivity;
    final String babyId;

    ReadNotificationRequest(HomeActivity homeActivity, int method,
                            String url, com.android.volley.Response.Listener<String> listener,
                            com.android.volley.Response.ErrorListener errorListener, String babyId) {
        super(method, url, listener, errorListener);
        this.homeActivity = homeActivity;
        this.babyId = babyId;
    }

    @Override
    protected Map<String, String> getParams() {
        // Volley reads getParams to build the form body, so the id and "src" values are sent only
        // with a method that carries a body, such as POST.
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("id", babyId);
        param.put("src", "pn");
        return param;
    }
}
