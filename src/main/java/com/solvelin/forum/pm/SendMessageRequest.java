/*
 * Posts one private message as form parameters, reading the conversation fields from the owning
 * fragment when Volley asks for the parameters rather than when the request is built.
 */
package com.solvelin.forum.pm;

import android.text.TextUtils;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.Response;
import com.solvelin.net.LogHelper;

import java.util.HashMap;
import java.util.Map;

class SendMessageRequest extends StringRequest {
    final PmMessageFragment owner;
    final String message;

    SendMessageRequest(PmMessageFragment owner, int method,
                       String url, Response.Listener<String> listener,
                       com.android.volley.Response.ErrorListener errorListener, String message) {
        super(method, url, listener, errorListener);
        this.owner = owner;
        this.message = message;
    }

    @Override
    protected Map<String, String> getParams() {
        HashMap<String, String> param = new HashMap<>();
        // The fragment's firstSend flag is cleared on the first getParams call, so pid goes out at
        // most once for that fragment, and only when non-empty.
        if (owner.firstSend) {
            owner.firstSend = false;
            if (!TextUtils.isEmpty(owner.pid)) {
                LogHelper.log("pid = " + owner.pid);
                param.put("pid", owner.pid);
            }
        }
        // plid goes out only when known; to_uid and message are sent every time.
        if (!TextUtils.isEmpty(owner.plid)) {
            param.put("plid", owner.plid);
        }
        param.put("to_uid", owner.toUid);
        LogHelper.log("getparam uid = " + owner.toUid);
        param.put("message", message);
        return param;
    }
}
