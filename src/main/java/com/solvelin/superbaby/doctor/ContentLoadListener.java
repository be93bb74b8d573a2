/*
 * Volley success handler for DoctorContentFragment. It parses the response as JSON, parses the
 * string under "result" as a second JSON object, and stores that object's "content" in the
 * fragment; when content is then non-empty, the web view is shown and rendered.
 */
package com.solvelin.superbaby.doctor;

import android.text.TextUtils;

import com.android.volley.Response;
import com.solvelin.json.LibUtils;

import org.json.JSONObject;

class ContentLoadListener implements Response.Listener<String> {
    final DoctorContentFragment fragment;

    ContentLoadListener(DoctorContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String response) {
        JSONObject record = LibUtils.parseJsonObject(response);
        if (record != null) {
            record = LibUtils.parseJsonObject(LibUtils.getJsonString(record, "result"));
            if (record != null) {
                fragment.content = LibUtils.getJsonString(record, "content");
            }
        }

        // Tests the fragment field rather than a local, so content kept from saved state still
        // shows when parsing fails; when it is empty, the view state is left as it was.
        if (!TextUtils.isEmpty(fragment.content)) {
            fragment.setViewState(false, false, true);
            fragment.showContent();
        }
    }
}
