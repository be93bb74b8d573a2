package com.solvelin.superbaby;

import java.util.HashMap;
import java.util.Map;

/**
 * n() returns a new map holding only "photo_id", set to the id given at construction.
 */
class PhotoIdRequest extends com.a.a.a.x {
    final PhotoActivity activity;
    final String photoId;

    PhotoIdRequest(PhotoActivity activity, int method, String url, com.a.a.y<String> listener, com.a.a.x errorListener, String photoId) {
        super(method, url, listener, errorListener);
        this.activity = activity;
        this.photoId = photoId;
    }

    @Override
    protected Map<String, String> n() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("photo_id", photoId);
        return params;
    }
}
