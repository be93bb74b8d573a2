package com.solvelin.superbaby.mybaby;

import android.util.Log;
import android.widget.Toast;

import com.solvelin.json.LibUtils;

import org.json.JSONObject;

class FamilyDeleteResponseListener implements com.android.volley.Response.Listener<String> {
    final EditRelationFragment owner;

    FamilyDeleteResponseListener(EditRelationFragment paramEditRelationFragment) {
        this.owner = paramEditRelationFragment;
    }

    /**
     * result_code 1 reports the removed userId through callback.onError. Only 403 shows the first
     * of the "errors". Any other code, and any reply that does not parse, is ignored.
     */
    public void onResponse(String paramString) {
        Log.e("EditRelationFragment", "del ret = " + paramString);
        JSONObject localJSONObject = LibUtils.parseJsonObject(paramString);
        if (localJSONObject != null) {
            int i = LibUtils.getJsonInt(localJSONObject, "result_code");
            if (i == 1) {
                if (owner.callback != null)
                    owner.callback.onError(this.owner.userId);
            } else if (i == 403) {
                CharSequence localCharSequence = LibUtils.joinFirstArray(LibUtils.getJsonString(localJSONObject, "errors"));
                if (owner.getActivity() != null)
                    Toast.makeText(this.owner.getActivity(), localCharSequence, 0)
                            .show();
            }
        }
    }
}
