/*
 * Applies the private message count response to the host. The "result" number becomes pmlNum and
 * updatePmlNum refreshes its display, unless "result_code" is "-1". An empty response is ignored.
 */
package com.solvelin.forum;

import android.text.TextUtils;

import com.solvelin.json.LibUtils;

import org.json.JSONException;
import org.json.JSONObject;

class PmCountListener implements com.android.volley.Response.Listener<String> {
    PmCountListener(UserInfoFragment fragment) {
        host = fragment;
    }

    @Override
    public void onResponse(String s) {
        if (!TextUtils.isEmpty(s)) {
            int pmlNum = 0;
            // If the text is not valid JSON, the code stays empty and the count stays 0, so the -1
            // check passes and the displayed count is cleared.
            String result_code = "";
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(s);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (jsonObject != null) {
                result_code = LibUtils.getJsonString(jsonObject, "result_code");
                pmlNum = LibUtils.getJsonInt(jsonObject, "result");
            }
            if (!result_code.equals("-1")) {
                host.pmlNum = pmlNum;
                host.updatePmlNum();
            }
        }
    }

    private final UserInfoFragment host;
}
