/*
 * Parses the search reply and reports the first baby found to the fragment's callback. The body's
 * "result" string is handed to DataParser for a list. An unparsable body or an empty list leaves
 * babyData null, which shows a not-found toast; the null is still passed to onBabyFound, so the
 * host learns the search ended either way.
 */
package com.solvelin.superbaby;

import android.widget.Toast;

import com.solvelin.json.LibUtils;
import com.solvelin.superbaby.data.BabyData;
import com.solvelin.superbaby.data.DataParser;

import java.util.ArrayList;

import org.json.JSONObject;

class FindBabyResponseListener implements com.android.volley.Response.Listener<String> {
    final FindBabyFragment fragment;

    FindBabyResponseListener(FindBabyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String response) {
        JSONObject bodyObj = LibUtils.parseJsonObject(response);

        BabyData babyData = null;
        if (bodyObj != null) {
            String resultStr = LibUtils.getJsonString(bodyObj, "result");
            ArrayList<BabyData> babyList = DataParser.parseBabies(resultStr);
            // Only the first entry is used when the reply lists several babies.
            if (babyList.size() > 0) {
                babyData = babyList.get(0);
            }
        }
        if (babyData == null) {
            if (fragment.getActivity() != null) {
                Toast.makeText(fragment.getActivity(),
                        R.string.no_baby_found, Toast.LENGTH_SHORT).show();
            }
        }
        if (fragment.callback != null) {
            fragment.callback.onBabyFound(babyData);
        }
    }
}
