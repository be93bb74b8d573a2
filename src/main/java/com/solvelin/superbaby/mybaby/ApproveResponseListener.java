/*
 * Handles the approve reply: it logs the text and parses it as JSON. On result_code 1 it shows a
 * success toast and notifies the host listener with the fmtag_request_family tag. Any other code
 * toasts the joined errors text instead. When parsing yields null, nothing happens at all.
 */
package com.solvelin.superbaby.mybaby;

import android.widget.Toast;

import com.solvelin.json.LibUtils;
import com.solvelin.net.LogHelper;

import org.json.JSONObject;

class ApproveResponseListener implements com.android.volley.Response.Listener<String> {
    final FamilyRequestFragment fragment;

    ApproveResponseListener(FamilyRequestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String response) {
        LogHelper.log(response);
        JSONObject jsonObject = LibUtils.parseJsonObject(response);

        if (jsonObject != null) {
            int resultCode = LibUtils.getJsonInt(jsonObject, "result_code");

            if (resultCode == 1) {
                if (fragment.getActivity() != null) {
                    Toast.makeText(fragment.getActivity(), 2131165612, Toast.LENGTH_SHORT).show();
                }

                // The host may have no listener attached, so the notify step is skipped rather
                // than failing.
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
