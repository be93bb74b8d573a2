/*
 * Handles the server's reply to the profile update. It parses result_code, and on "1" saves the
 * region locally and notifies the fragment's listener, then shows a success or failure toast.
 */
package com.solvelin.superbaby;

import android.os.Bundle;
import android.widget.Toast;

import com.solvelin.json.LibUtils;

import org.json.JSONException;
import org.json.JSONObject;

class UpdateProfileResponseListener implements com.android.volley.Response.Listener<String> {
    final ProfileEditFragment owner;

    UpdateProfileResponseListener(ProfileEditFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(String response) {
        // Unparseable JSON leaves the code empty, so the reply is treated as a failure instead of
        // throwing.
        String resultCode = "";
        try {
            JSONObject object = new JSONObject(response);
            resultCode = LibUtils.getJsonString(object, "result_code");
        } catch (JSONException je) {
            je.printStackTrace();
        }
        int tipResId = R.string.int_uploadProfile_failed;
        // Only the exact string "1" counts as success; any other code shows the failure tip.
        if ("1".equals(resultCode)) {
            tipResId = R.string.int_uploadProfile_success;
            /**用户增加修改的地区信息到本地*/
            owner.preferences.edit().putString("user_gender", "").commit();
            owner.preferences.edit().putString("user_province", owner.province).commit();
            owner.preferences.edit().putBoolean("province_updated", true).commit();
            if (owner.listener != null) {
                Bundle args = new Bundle();
                args.putBoolean("need_update", true);
                // need_update tells the receiver, under the fmtag_edit_profile tag, that the
                // profile changed.
                owner.listener.onTaskResultTagged("fmtag_edit_profile", args);
            }
        }
        // The toast is skipped once the fragment has left its activity, since there is no context
        // to show it in.
        if (owner.getActivity() != null) {
            Toast.makeText(owner.getActivity(), tipResId, Toast.LENGTH_SHORT).show();
        }
    }
}
