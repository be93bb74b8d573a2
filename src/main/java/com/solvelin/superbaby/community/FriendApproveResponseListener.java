/*
 * Reads the result_code of the approve reply and turns it into either a toast or, on success, a
 * tagged result sent to the confirm fragment's listener. Codes 2, 4, 5 and 6 each pick a toast
 * text. Code 1 builds the success message instead, and any other code does nothing.
 */
package com.solvelin.superbaby.community;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.solvelin.json.LibUtils;
import com.solvelin.superbaby.R;

/**
 * Approve request handler
 */
class FriendApproveResponseListener implements com.android.volley.Response.Listener<String> {
    final FriendConfirmFragment fragment;
    FriendApproveResponseListener(FriendConfirmFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String response) {
        // An empty or null reply counts as code 2, so it shows the not-logged-in toast.
        String resultCode = "2";
        if (!TextUtils.isEmpty(response)) {
            resultCode = LibUtils
                    .getStringPath(response, "result_code");
        }
        int toastTextId = 0;
        if (resultCode.equals("2"))
            toastTextId = R.string.not_yet_login;
        else if (resultCode.equals("4"))
            toastTextId = R.string.already_added_friend;
        else if (resultCode.equals("5"))
            toastTextId = R.string.verification_fail;
        else if (resultCode.equals("6"))
            toastTextId = R.string.add_friend_fail;
        else if (resultCode.equals("1")) {
            // getString needs the fragment attached, so a reply that arrives after detaching is
            // dropped here. Success leaves toastTextId at 0, so no toast follows.
            if (!fragment.isAdded()) return;
            String temp = fragment.getString(R.string.friend_request_succeed);
            String message = String.format(temp, fragment.userName);
            Bundle args = new Bundle();
            args.putString("approve_message", message);
            if (fragment.listener != null) fragment.listener.onTaskResultTagged("fmtag_friend_confirm", args);
        }
        // show toast message
        if (toastTextId != 0 && fragment.getActivity() != null) {
            Toast.makeText(fragment.getActivity(), toastTextId, Toast.LENGTH_SHORT).show();
        }
    }
}
