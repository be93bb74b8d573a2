/*
 * Reads the server's link status for the account and sets both the Facebook switch and the
 * activity's facebookConnected flag from it.
 */
package com.solvelin.superbaby;

import android.text.TextUtils;
import android.util.Log;

import com.solvelin.json.LibUtils;
import com.solvelin.net.LogHelper;

import org.json.JSONObject;

class LinkStatusResponseListener implements com.android.volley.Response.Listener<String> {

    final SettingsActivity activity;

    LinkStatusResponseListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        Log.e("SettingsActivity", "arg0 = " + response);
        JSONObject root = LibUtils.parseJsonObject(response);
        // An unparseable response leaves the switch and flag as they were.
        if (root != null) {
            int code = LibUtils.getJsonInt(root, "result_code");
            // A result_code of -1 disables the switch. The string comparison matches only the int
            // -1, so codes such as 0 or 1 go to the else branch.
            if (String.valueOf(code).equals("-1")) {
                activity.connectFacebookPref.setEnabled(false);
            } else {
                String provider = LibUtils.getJsonString(root, "provider");
                String id = LibUtils.getJsonString(root, "provider_id");

                LogHelper.log("provider = " + provider + ", id = " + id);

                // Counts as connected only when both provider and provider_id are non-empty; a
                // present provider with an empty id counts as not connected. In either case the
                // switch is enabled again.
                if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(provider)) {
                    activity.facebookConnected = true;
                    activity.connectFacebookPref.setChecked(true);
                } else {
                    activity.facebookConnected = false;
                    activity.connectFacebookPref.setChecked(false);
                }
                activity.connectFacebookPref.setEnabled(true);
            }
        }
    }
}
