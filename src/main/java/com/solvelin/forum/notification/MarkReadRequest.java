package com.solvelin.forum.notification;

import java.util.HashMap;
import java.util.Map;

class MarkReadRequest extends com.a.a.a.x {

    final NotificationFragment fragment;
    final String targetId;

    MarkReadRequest(NotificationFragment f, int requestMethod, String url, com.a.a.y listener,
                    com.a.a.x errorListener, String id){
        super(requestMethod, url, listener, errorListener);
        fragment = f;
        targetId = id;
    }
    @Override
    protected Map<String, String> n() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", targetId);
        return params;
    }
}
