/*
 * Handles the reply to a link request. A known result code sets the Facebook switch and
 * facebookConnected, with an error toast for the failure codes. The progress dialog opened when
 * linking started is closed in every case.
 */
package com.solvelin.superbaby;

import android.widget.Toast;

import com.solvelin.json.LibUtils;
import com.solvelin.net.LogHelper;

import org.json.JSONObject;

class LinkUpResponseListener implements com.android.volley.Response.Listener<String> {

    final SettingsActivity activity;

    LinkUpResponseListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String result) {
        {
            LogHelper.log("link up result = " + result);


            JSONObject root = LibUtils.parseJsonObject(result);
            if (root != null) {
                int code = LibUtils.getJsonInt(root, "result_code");
                LogHelper.log("link up result code = " + code);

                // Code 8 marks the account as linked. Codes 7, 9 and 10 mark it unlinked and show
                // the matching error string, so 9 shows error_code_9. Any other code changes
                // neither the switch nor the flag.
                switch (code) {
                    case 8:
                        activity.facebookConnected = true;
                        activity.connectFacebookPref.setChecked(true);
                        break;

                    case 10:
                        activity.facebookConnected = false;
                        activity.connectFacebookPref.setChecked(false);
                        Toast.makeText(activity.getApplicationContext(), R.string.error_code_10, Toast
                                .LENGTH_SHORT).show();
                        break;

                    case 9:
                        activity.facebookConnected = false;
                        activity.connectFacebookPref.setChecked(false);
                        Toast.makeText(activity.getApplicationContext(), R.string.error_code_9, Toast
                                .LENGTH_SHORT).show();
                        break;

                    case 7:
                        activity.facebookConnected = false;
                        activity.connectFacebookPref.setChecked(false);
                        Toast.makeText(activity.getApplicationContext(), R.string.error_code_7, Toast
                                .LENGTH_SHORT).show();
                        break;
                }

            }

            // Runs even when the response can't be parsed, so the progress dialog never stays open
            // after a reply arrives.
            if (activity.progressDialog != null) {
                activity.progressDialog.dismiss();
            }
        }
    }
}
