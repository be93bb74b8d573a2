/*
 * Builds a Volley string request whose form parameters carry a single photo id.
 */
package com.solvelin.superbaby;

import java.util.HashMap;
import java.util.Map;

/**
 * getParams() returns a new map holding only "photo_id", set to the id given at construction.
 */
class PhotoIdRequest extends com.android.volley.toolbox.StringRequest {
    final PhotoActivity activity;
    final String photoId;

    PhotoIdRequest(PhotoActivity activity, int method, String url, com.android.volley.Response.Listener<String> listener, com.android.volley.Response.ErrorListener errorListener, String photoId) {
        // Method, URL and both listeners pass unchanged to StringRequest, which delivers the reply
        // to those listeners.
        super(method, url, listener, errorListener);
        this.activity = activity;
        this.photoId = photoId;
    }

    @Override
    protected Map<String, String> getParams() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("photo_id", photoId);
        return params;
    }
}
