/*
 * Reads the unblacklist reply as JSON and acts on result_code. "1" silently removes the current
 * item from the fragment's list, and "2" and "4" show a failure or not-in-blacklist toast. An
 * empty or unparsable body counts as "2", and any other code does nothing.
 */
package com.solvelin.forum.notification;

import android.text.TextUtils;
import android.widget.Toast;

import com.solvelin.forum.R;
import com.solvelin.json.LibUtils;

import org.json.JSONException;
import org.json.JSONObject;

class UnblacklistResponseListener implements com.android.volley.Response.Listener<String> {
    final FriendListFragment fragment;

    UnblacklistResponseListener(final FriendListFragment frag) {
        fragment = frag;
    }

    @Override
    public void onResponse(String response) {
        int resultResId = 0;
        JSONObject json = null;
        String code = "2"; // default is fail
        if (!TextUtils.isEmpty(response)) {
            try {
                json = new JSONObject(response);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (json != null) {
                code = LibUtils.getJsonString(json, "result_code");
            }
        }

        if (code.equals("1")) {
            fragment.removeCurrentItem();
        } else if (code.equals("2")) {
            resultResId = R.string.text_toast_unblacklist_failed;
        } else if (code.equals("4")) {
            resultResId = R.string.text_toast_unblacklist_not_exist;
        }

        // Skipped when the fragment is detached, because getActivity() then returns null and there
        // is no context for the toast.
        if (resultResId != 0 && fragment.getActivity() != null) {
            Toast.makeText(fragment.getActivity(), resultResId, Toast.LENGTH_SHORT).show();
        }
    }
}
