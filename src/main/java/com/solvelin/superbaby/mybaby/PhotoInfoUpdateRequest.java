/*
 * Builds the form body for a photo-info update from the fragment's fields, adding Title, EventAt
 * and EventAtTime only when each is non-empty.
 */
package com.solvelin.superbaby.mybaby;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

class PhotoInfoUpdateRequest extends com.android.volley.toolbox.StringRequest {
    final EditPhotoInfoFragment owner;

    PhotoInfoUpdateRequest(EditPhotoInfoFragment fragment, int method, String url, com.android.volley.Response.Listener listener, com.android.volley.Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.owner = fragment;
    }

    protected Map<String, String> getParams() {
        HashMap params = new HashMap();
        if (!TextUtils.isEmpty(this.owner.title2))
            params.put("Title", this.owner.title2);
        if (!TextUtils.isEmpty(this.owner.date))
            params.put("EventAt", this.owner.date);
        if (!TextUtils.isEmpty(this.owner.time))
            params.put("EventAtTime", this.owner.time);
        // Permission is sent only when userPermission is 1001, as the decimal text of authority;
        // for example authority 3 becomes "3".
        if (this.owner.userPermission == 1001)
            params.put("Permission", ""+this.owner.authority);
        return params;
    }
}
