/*
 * Handles the mark-as-read reply: when its result_code is "-1", the hosting LoginActivity shows
 * its login dialog, and any other reply is ignored.
 */
package com.solvelin.forum.notification;

import android.text.TextUtils;

import com.solvelin.account.ui.LoginActivity;
import com.solvelin.json.LibUtils;
import com.solvelin.forum.R;

import org.json.JSONException;
import org.json.JSONObject;

class MarkReadListener implements com.android.volley.Response.Listener<String> {

    final NotificationFragment fragment;

    MarkReadListener(NotificationFragment f){
        fragment = f;
    }

    @Override
    public void onResponse(String response) {

        // This stays empty when the response is not valid JSON, so a parse failure never opens the
        // login dialog.
        String code = "";
        try {
            JSONObject jsonObject = new JSONObject(response);
            code = LibUtils.getJsonString(jsonObject, "result_code");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if(!TextUtils.isEmpty(code) && code.equals("-1")){
            // The host activity must be a LoginActivity, or this cast throws.
            LoginActivity activity = (LoginActivity)fragment.getActivity();
            if (activity != null) {
                activity.showLoginDialog(-1, R.drawable.btn_theme_selector2);
            }
        }
    }
}
