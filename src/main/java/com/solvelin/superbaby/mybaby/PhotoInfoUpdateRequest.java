package com.solvelin.superbaby.mybaby;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

class PhotoInfoUpdateRequest extends com.android.volley.toolbox.StringRequest {
    final EditPhotoInfoFragment owner;

    PhotoInfoUpdateRequest(EditPhotoInfoFragment paramEditPhotoInfoFragment, int paramInt, String paramString, com.android.volley.Response.Listener paramResponseListener, com.android.volley.Response.ErrorListener paramErrorListener) {
        super(paramInt, paramString, paramResponseListener, paramErrorListener);
        this.owner = paramEditPhotoInfoFragment;
    }

    /**
     * Returns the form fields for this request. Title, date and time are left out when null or
     * empty, never put in as blank values.
     */
    protected Map<String, String> getParams() {
        HashMap localHashMap = new HashMap();
        if (!TextUtils.isEmpty(this.owner.title2))
            localHashMap.put("Title", this.owner.title2);
        if (!TextUtils.isEmpty(this.owner.date))
            localHashMap.put("EventAt", this.owner.date);
        if (!TextUtils.isEmpty(this.owner.time))
            localHashMap.put("EventAtTime", this.owner.time);
        // Permission is added only when userPermission is 1001, as the decimal text of authority,
        // e.g. authority 3 gives "3".
        if (this.owner.userPermission == 1001)
            localHashMap.put("Permission", ""+this.owner.authority);
        return localHashMap;
    }
}
