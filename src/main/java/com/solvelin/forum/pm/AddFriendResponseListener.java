/*
 * Turns the raw body of an add-friend request into a short toast on the owning fragment's screen.
 * The body is parsed as JSON and its result_code picks the message: 1 success, 2 failure, 4
 * already sent, 5 already friends, 6 blacklisted; any other code shows nothing.
 */
package com.solvelin.forum.pm;

import android.text.TextUtils;
import android.widget.Toast;

import com.android.volley.Response;
import com.solvelin.forum.R;
import com.solvelin.net.LogHelper;
import com.solvelin.json.LibUtils;

import org.json.JSONException;
import org.json.JSONObject;

class AddFriendResponseListener implements Response.Listener<String> {
    final PmMessageFragment owner;
    AddFriendResponseListener(PmMessageFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(String arg0) {
        LogHelper.log("add friend, arg0 = " + arg0);
        int toastResId = 0;
        // Starting at "2" means an empty body, or one that fails to parse as JSON, shows the
        // send-failed toast.
        String result = "2";
        if (!TextUtils.isEmpty(arg0)) {
            JSONObject json = null;
            try {
                json = new JSONObject(arg0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (json != null) {
                result = LibUtils.getJsonString(json, "result_code");
            }
        }
        if (result.equals("2")) {
            toastResId = R.string.text_toast_send_req_failed;
        } else if (result.equals("4")) {
            toastResId = R.string.text_toast_sent_before;
        } else if (result.equals("5")) {
            toastResId = R.string.text_toast_being_friend;
        } else if (result.equals("6")) {
            toastResId = R.string.text_toast_blacklisted;
        } else if (result.equals("1")) {
            toastResId = R.string.text_toast_send_req_success;
        }
        // An unmatched code leaves the id at 0, so no toast appears; a fragment detached from its
        // activity shows none either.
        if (toastResId != 0 && owner.getActivity() != null) {
            Toast.makeText(owner.getActivity(), toastResId, Toast.LENGTH_SHORT).show();
        }
    }
}
