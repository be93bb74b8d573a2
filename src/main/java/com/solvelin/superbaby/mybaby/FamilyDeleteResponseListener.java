package com.solvelin.superbaby.mybaby;

import android.util.Log;
import android.widget.Toast;

import com.solvelin.json.LibUtils;

import org.json.JSONObject;

class FamilyDeleteResponseListener implements com.android.volley.Response.Listener<String> {
    final EditRelationFragment owner;

    FamilyDeleteResponseListener(EditRelationFragment fragment) {
        this.owner = fragment;
    }

    /**
     * result_code 1 reports the removed userId through callback.onFamilyDeleted. Only 403 shows the first
     * of the "errors". Any other code, and any reply that does not parse, is ignored.
     */
    public void onResponse(String response) {
        Log.e("EditRelationFragment", "del ret = " + response);
        JSONObject json = LibUtils.parseJsonObject(response);
        if (json != null) {
            int i = LibUtils.getJsonInt(json, "result_code");
            if (i == 1) {
                if (owner.callback != null)
                    owner.callback.onFamilyDeleted(this.owner.userId);
            } else if (i == 403) {
                CharSequence message = LibUtils.joinFirstArray(LibUtils.getJsonString(json, "errors"));
                if (owner.getActivity() != null)
                    Toast.makeText(this.owner.getActivity(), message, 0)
                            .show();
            }
        }
    }
}
