package com.solvelin.superbaby;

import java.util.HashMap;
import java.util.Map;

/**
 * n() returns a new map holding only "Title", set to the value given at construction.
 */
class TitleRequest extends com.a.a.a.x {
    final PhotoActivity activity;
    final String title;

    TitleRequest(PhotoActivity activity, int method, String url, com.a.a.y<String> listener, com.a.a.x errorListener, String title) {
        super(method, url, listener, errorListener);
        this.activity = activity;
        this.title = title;
    }

    @Override
    protected Map<String, String> n() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("Title", title);
        return params;
    }
}
