/*
 * Volley string request for batch deletion. Its form body is built from the fragment's current
 * selection when Volley asks for the parameters.
 */
package com.solvelin.superbaby.mybaby;

import android.util.Log;

import com.solvelin.superbaby.BabyUtils;

import java.util.HashMap;
import java.util.Map;

class DeletePhotosRequest extends com.android.volley.toolbox.StringRequest {

    final BabyPhotoFragment fragment;

    DeletePhotosRequest(BabyPhotoFragment fragment, int method, String url, com.android.volley.Response.Listener responseListener, com.android.volley.Response.ErrorListener errorListener) {
        super(method, url, responseListener, errorListener);
        this.fragment = fragment;
    }

    /**
     * Each selected path is trimmed with BabyUtils.trimToTwoParts and the results are
     * comma-joined: two ids a and b give "a,b". An empty selection sends an empty string.
     */
    @Override
    protected Map<String, String> getParams() {
        String ids = "";
        int count = fragment.selectedIds.size();
        for (int n = 0; n < count; n++) {
            String id = fragment.selectedIds.get(n);
            id = BabyUtils.trimToTwoParts(id);
            ids += id;
            if (n != count - 1) {
                ids += ",";
            }
        }

        Map<String, String> params = new HashMap<>();
        Log.e("BabyPhotoFragment", ids);
        params.put("photo_id", ids);
        return params;
    }
}
