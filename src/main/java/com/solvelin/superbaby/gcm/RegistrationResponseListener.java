/*
 * Parses the JSON reply to the token POST and logs success only when result_code equals 1.
 */
package com.solvelin.superbaby.gcm;

import android.util.Log;

import com.android.volley.Response;
import com.solvelin.json.LibUtils;

import org.json.JSONObject;

class RegistrationResponseListener implements Response.Listener<String> {

    final RegistrationGCMService service;

    RegistrationResponseListener(RegistrationGCMService service) {
        this.service = service;
    }

    @Override
    public void onResponse(String response) {
        // The value starts at 2, so a reply that does not parse as JSON is logged as a failure.
        // For example, {"result_code":1} logs success and {"result_code":0} logs failure.
        int resultCode = 2;
        JSONObject jsonObject = LibUtils.parseJsonObject(response);
        if (jsonObject != null) {
            resultCode = LibUtils.getJsonInt(jsonObject, "result_code");
        }

        if (resultCode == Integer.parseInt("1")) {
            Log.e("RegistrationGCMService", "send token success");
        } else {
            Log.e("RegistrationGCMService", "send token failed");
        }
    }
}
