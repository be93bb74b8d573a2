/*
 * Handles the server reply to a baby profile submit. A result_code of "1" shows a success toast
 * and moves the host to the avatar step, and any other non-empty reply shows a failure toast.
 */
package com.solvelin.forum;

import android.text.TextUtils;
import android.widget.Toast;

import com.solvelin.json.LibUtils;
import com.solvelin.net.LogHelper;

import org.json.JSONException;
import org.json.JSONObject;

class ProfileUpdateListener implements com.android.volley.Response.Listener<String> {
    final BabyProfileFragment fragment;

    ProfileUpdateListener(BabyProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String response)
    {
        int toastMessageId = R.string.text_toast_update_failed;
        String resultCode = "";
        // An empty reply shows nothing. JSON that fails to parse leaves resultCode empty, so it
        // counts as a failure.
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject jsonobj = new JSONObject(response);
                resultCode = LibUtils.getJsonString(jsonobj, "result_code");
            } catch (JSONException jsonexception) {
                jsonexception.printStackTrace();
            }
            LogHelper.log((new StringBuilder()).append("result_code = ").append(resultCode).toString());
            if (!TextUtils.isEmpty(resultCode) && resultCode.equals("1")) {
                toastMessageId = R.string.text_toast_update_success;
                if (fragment.getActivity() != null)
                    Toast.makeText(fragment.getActivity(), toastMessageId, Toast.LENGTH_SHORT).show();
                if (fragment.profileCallback != null)
                    fragment.profileCallback.onProfileStepDone("fm_tag_edit_avatar");
            }
            // Reached with the failure id only when the success branch did not run; duration 0 is
            // the value of Toast.LENGTH_SHORT.
            if (toastMessageId == R.string.text_toast_update_failed && fragment.getActivity() != null)
                Toast.makeText(fragment.getActivity(), toastMessageId, 0).show();
        }
    }
}
