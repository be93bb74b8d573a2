/*
 * Handles the reject reply: it logs the text and parses it. On result_code 1 it notifies the host
 * listener with the fmtag_request_family tag; any other code toasts the joined errors. Unlike
 * approve, success shows no toast, and a null parse does nothing.
 */
package com.solvelin.superbaby.mybaby;

import android.widget.Toast;

import com.solvelin.json.LibUtils;
import com.solvelin.net.LogHelper;

import org.json.JSONObject;

class RejectResponseListener implements com.android.volley.Response.Listener<String> {
    final FamilyRequestFragment fragment;

    RejectResponseListener(FamilyRequestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String response) {
        LogHelper.log(response);
        JSONObject jsonObject = LibUtils.parseJsonObject(response);

        if (jsonObject != null) {
            int resultCode = LibUtils.getJsonInt(jsonObject, "result_code");

            if (resultCode == 1) {
                // With no host listener attached, a successful reject has no visible effect.
                if (fragment.listener != null) {
                    fragment.listener.onTaskResultTagged("fmtag_request_family", null);
                }
            } else {
                String errors = LibUtils.joinFirstArray(LibUtils.getJsonString(jsonObject, "errors"));

                if (fragment.getActivity() != null) {
                    Toast.makeText(fragment.getActivity(), errors, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
