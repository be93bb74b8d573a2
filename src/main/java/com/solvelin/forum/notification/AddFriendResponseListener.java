/*
 * Turns the server's reply to an add-friend request into a toast, based on the JSON field
 * result_code. Code "1" means success: the selected friend is named in a formatted toast, removed
 * from the list, and the page-select listener is told the list changed. Codes "2", "4", "5" and
 * "6" each map to one failure string. An empty or unparsable body keeps the default "2".
 */
package com.solvelin.forum.notification;

import android.text.TextUtils;
import android.widget.Toast;

import com.solvelin.forum.R;
import com.solvelin.json.LibUtils;

import org.json.JSONException;
import org.json.JSONObject;

class AddFriendResponseListener implements com.android.volley.Response.Listener<String> {
    final FriendListFragment fragment;

    AddFriendResponseListener(final FriendListFragment frag) {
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

        // Any code other than these five leaves resultResId at 0, so no toast appears.
        if (code.equals("2")) {
            resultResId = R.string.text_toast_send_req_failed;
        } else if (code.equals("4")) {
            resultResId = R.string.text_toast_approve_no_request;
        } else if (code.equals("5")) {
            resultResId = R.string.text_toast_being_friend;
        } else if (code.equals("6")) {
            resultResId = R.string.text_toast_blacklisted;
        } else if (code.equals("1")) {
            // The name is taken from friendList at selectedPosition before the item is removed
            // further down.
            String name = fragment.friendList.get(fragment.selectedPosition).getName();
            // Success shows its own formatted text, so resultResId stays 0 and the resource-id
            // toast at the end is skipped.
            resultResId = 0;
            String toastString = String.format(fragment.getString(R.string.text_toast_friend_added), name);
            if (fragment.getActivity() != null) {
                Toast.makeText(fragment.getActivity(), toastString, Toast.LENGTH_SHORT).show();
            }
            fragment.removeCurrentItem();
            if (fragment.pageSelectListener != null) {
                fragment.pageSelectListener.onFriendListChanged(1);
            }
        }

        if (resultResId != 0 && fragment.getActivity() != null) {
            Toast.makeText(fragment.getActivity(), resultResId, Toast.LENGTH_SHORT).show();
        }
    }
}
