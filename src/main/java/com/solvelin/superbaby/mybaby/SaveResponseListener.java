/*
 * Handles the server reply to a save. It logs the reply, reads result_code from the JSON and acts
 * on codes 1, 2 and -1; any other code does nothing.
 */
package com.solvelin.superbaby.mybaby;

import android.text.TextUtils;
import android.widget.Toast;

import com.solvelin.json.LibUtils;
import com.solvelin.net.LogHelper;
import com.solvelin.account.ui.LoginActivity;
import com.solvelin.superbaby.R;

import org.json.JSONException;
import org.json.JSONObject;

class SaveResponseListener implements com.android.volley.Response.Listener<String> {
    final GrowthDataFragment outer;

    SaveResponseListener(GrowthDataFragment fragment) {
        outer = fragment;
    }

    @Override
    public void onResponse(String result) {
        LogHelper.log(result);

        if (!TextUtils.isEmpty(result)) {
            JSONObject object = null;
            // Stays "2" when the reply is not valid JSON, so a malformed reply shows the save
            // failure message.
            String resultCode = "2";
            try {
                object = new JSONObject(result);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (object != null) {
                resultCode = LibUtils.getJsonString(object, "result_code");
            }

            if (resultCode.equals("1")) { // save success
                // Sets the same edit_growth_data flag as a successful delete, then tells the host
                // activity through listener4 if one is attached.
                outer.preferences2.edit().putBoolean("edit_growth_data", true).commit();
                if (outer.listener4 != null) {
                    outer.listener4.onDataSaved();
                }
                // save failed
            } else if (resultCode.equals("2")) {
                if (outer.getActivity() != null) {
                    Toast.makeText(outer.getActivity(), R.string.save_failure, Toast.LENGTH_SHORT).show();
                }
            } else if (resultCode.equals("-1")) {
                // Code -1 casts the host activity to LoginActivity to show its login dialog, so
                // the host must be a LoginActivity.
                if (outer.getActivity() != null) {
                    ((LoginActivity) outer.getActivity()).showLoginDialog(-1, R.drawable.ic_dialog_login);
                }
            }
        }
    }
}
