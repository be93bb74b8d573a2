/*
 * Handles the invite response from the server. The waiting dialog is closed first, then the JSON
 * is parsed. On result_code 1, the nested "result" string is parsed again for the username, token,
 * relation key and baby name, and the fragment's share chooser is opened with the localized
 * relation. Any other code shows the first entry of "errors" as a toast.
 */
package com.solvelin.superbaby.mybaby;

import android.widget.Toast;

import com.android.volley.Response;
import com.solvelin.json.LibUtils;

import org.json.JSONObject;

class InviteResponseListener implements Response.Listener<String> {
    final MyBabyFragment fragment;

    InviteResponseListener(MyBabyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String result) {
        fragment.dismissWaitingDialog();
        // When the body is not valid JSON, nothing further happens beyond closing the dialog.
        JSONObject resultJson = LibUtils.parseJsonObject(result);
        if (resultJson != null) {
            int resultCode = LibUtils.getJsonInt(resultJson, "result_code");
            if (resultCode == 1) {
                // "result" holds a JSON object encoded as a string, so it needs a second parse.
                JSONObject json = LibUtils.parseJsonObject(LibUtils.getJsonString(resultJson, "result"));
                if (resultJson != null) {
                    String username = LibUtils.getJsonString(json, "username");
                    String token = LibUtils.getJsonString(json, "token");
                    String roleKey = LibUtils.getJsonString(json, "relation");
                    // Maps keys such as "father" to display text; an unknown key passes through
                    // unchanged and an empty one becomes "".
                    String role = fragment.localizeRelation(roleKey);
                    String nickname = LibUtils.getJsonString(json, "baby_name");
                    fragment.shareBaby(username, nickname, token, role);
                }
            } else {
                String message = LibUtils.getJsonString(resultJson, "errors");
                // Reduces the errors value to its first array entry for display.
                message = LibUtils.joinFirstArray(message);
                if (fragment.getActivity() != null) {
                    Toast.makeText(fragment.getActivity(), message, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
