/*
 * Handles the server's answer to the read-notification request. It pulls "result_code" from the
 * JSON reply and, when that equals "1", asks the home activity to refresh the user info.
 */
package com.solvelin.superbaby;

import android.text.TextUtils;
import android.util.Log;

import com.solvelin.json.LibUtils;

import org.json.JSONException;
import org.json.JSONObject;

class ReadNotificationSuccessListener implements com.android.volley.Response.Listener<String> {
    final HomeActivity homeActivity;

    ReadNotificationSuccessListener(HomeActivity homeActivity) {
        this.homeActivity = homeActivity;
    }

    @Override
    public void onResponse(String response) {
        // Starts empty, so a reply that fails to parse falls to the isEmpty check and nothing is
        // refreshed.
        String resultCode = "";

        try {
            JSONObject respObject = new JSONObject(response);
            resultCode = LibUtils.getJsonString(respObject, "result_code");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(resultCode)) {
            if (resultCode.equals("1")) {
                // set success
                Log.e("HomeActivity", "send read success");
                homeActivity.refreshUserInfo();
            }
        }
    }
}
