package com.solvelin.superbaby;

import java.util.HashMap;
import java.util.Map;

/**
 * getParams() returns a new map holding only "Title", set to the value given at construction.
 */
class TitleRequest extends com.android.volley.toolbox.StringRequest {
    final PhotoActivity activity;
    final String title;

    TitleRequest(PhotoActivity activity, int method, String url, com.android.volley.Response.Listener<String> listener, com.android.volley.Response.ErrorListener errorListener, String title) {
        super(method, url, listener, errorListener);
        this.activity = activity;
        this.title = title;
    }

    @Override
    protected Map<String, String> getParams() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("Title", title);
        return params;
    }
}
