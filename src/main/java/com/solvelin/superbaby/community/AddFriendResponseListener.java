/*
 * Handles the reply to an add-friend request: it logs the raw body, reads result_code from it as
 * JSON and shows a toast whose message depends on that code.
 */
package com.solvelin.superbaby.community;

import android.text.TextUtils;
import android.widget.Toast;

import com.solvelin.net.LogHelper;
import com.solvelin.json.LibUtils;
import com.solvelin.superbaby.R;

import org.json.JSONException;
import org.json.JSONObject;

class AddFriendResponseListener implements com.android.volley.Response.Listener<String> {
    final CommunityActivity activity;

    AddFriendResponseListener(CommunityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        LogHelper.log("add friend, arg0 = " + response);
        // Starts as code 2, so an empty body, or one that fails to parse as JSON, ends up showing
        // the unknown-user message.
        String resultCode = "2";
        if (!TextUtils.isEmpty(response)) {
            JSONObject json = null;
            try {
                json = new JSONObject(response);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (json != null) {
                resultCode = LibUtils.getJsonString(json, "result_code");
            }
        }
        // 0 means no message; codes 1, 2, 4, 5 and 6 each pick one, and any other code, say 3,
        // shows nothing.
        int messageId = 0;
        if (resultCode.equals("2")) {
            messageId = R.string.add_friend_unknown_user;
        } else if (resultCode.equals("4")) {
            messageId = R.string.add_friend_already_friends;
        } else if (resultCode.equals("5")) {
            messageId = R.string.add_friend_user_not_exists;
        } else if (resultCode.equals("6")) {
            messageId = R.string.add_friend_add_self;
        } else if (resultCode.equals("1")) {
            messageId = R.string.add_friend_success;
        }
        if (messageId != 0) {
            Toast.makeText(activity, messageId, Toast.LENGTH_SHORT).show();
        }
    }
}
