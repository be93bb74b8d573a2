/*
 * Volley string request that sends a single form parameter, id, holding the notification id passed
 * at construction; NotificationFragment.markAsRead builds it.
 */
package com.solvelin.forum.notification;

import java.util.HashMap;
import java.util.Map;

class MarkReadRequest extends com.android.volley.toolbox.StringRequest {

    final NotificationFragment fragment;
    final String targetId;

    MarkReadRequest(NotificationFragment f, int requestMethod, String url, com.android.volley.Response.Listener listener,
                    com.android.volley.Response.ErrorListener errorListener, String id){
        super(requestMethod, url, listener, errorListener);
        fragment = f;
        targetId = id;
    }
    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        // Volley uses getParams only for request methods that carry a body, such as POST or PUT,
        // so the id is sent only with such a method.
        params.put("id", targetId);
        return params;
    }
}
