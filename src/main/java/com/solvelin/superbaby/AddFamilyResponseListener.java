/*
 * Handles the add-family reply. It logs the body and parses it as JSON; result_code 1 notifies the
 * fragment's listener, and any other code shows a toast with the text LibUtils.joinFirstArray
 * derives from the errors field. A body that does not parse shows nothing.
 */
package com.solvelin.superbaby;

import android.widget.Toast;

import com.android.volley.Response;
import com.solvelin.json.LibUtils;
import com.solvelin.net.LogHelper;

import org.json.JSONObject;

class AddFamilyResponseListener implements Response.Listener<String> {
    final AddFamilyFragment owner;
    AddFamilyResponseListener(AddFamilyFragment owner) {
        this.owner = owner;
    }
    @Override
    public void onResponse(String s) {
        LogHelper.log(s);
        JSONObject result = LibUtils.parseJsonObject(s);
        if (result != null) {
            int n = LibUtils.getJsonInt(result, "result_code");
            if (n == 1) {
                if (owner.listener != null) {
                    owner.listener.onFamilyAdded();
                }
            } else {
                String errors = LibUtils.getJsonString(result, "errors");
                String error = LibUtils.joinFirstArray(errors);
                if (owner.getActivity() != null) {
                    Toast.makeText(owner.getActivity(), error, Toast.LENGTH_SHORT).show();
                }
            }
        }

        // Runs in every case, including replies that do not parse, so submit is always usable
        // again once a reply arrives.
        owner.submitButton.setEnabled(true);
    }
}
