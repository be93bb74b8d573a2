/*
 * Handles the unlink reply: it clears the Facebook switch and flag on success, or shows an error
 * message.
 */
package com.solvelin.superbaby;

import android.widget.Toast;

import com.solvelin.json.LibUtils;
import com.solvelin.net.LogHelper;

import org.json.JSONObject;

class UnlinkResponseListener implements com.android.volley.Response.Listener<String> {

    final SettingsActivity activity;

    UnlinkResponseListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String result) {
        LogHelper.log("unlink result = " + result);

        // The code defaults to 1, so a response that can't be parsed is handled like code 1 and
        // clears the switch.
        String code = "1";
        JSONObject root = LibUtils.parseJsonObject(result);
        if (root != null) {
            code = "" + LibUtils.getJsonInt(root, "result_code");
        }

        if (code.equals("1")) {
            activity.facebookConnected = false;
            activity.connectFacebookPref.setChecked(false);
        } else if (code.equals("-1")) {
            Toast.makeText(activity, R.string.msg_unlink_error, Toast.LENGTH_SHORT).show();
        }
    }
}
