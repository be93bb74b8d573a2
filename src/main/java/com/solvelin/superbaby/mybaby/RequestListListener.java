/*
 * Handles the join-request list response: logs the raw body, parses its "result" through
 * DataParser and appends the parsed requests to the fragment's list. When the list is non-empty,
 * it shows the request list, refreshes the adapter and sets needsListResize so ListHeightAdjuster
 * fits the list height on the next layout.
 */
package com.solvelin.superbaby.mybaby;

import android.view.View;

import com.android.volley.Response;
import com.solvelin.json.LibUtils;
import com.solvelin.net.LogHelper;
import com.solvelin.superbaby.data.BabyRequest;
import com.solvelin.superbaby.data.DataParser;

import java.util.ArrayList;

import org.json.JSONObject;

class RequestListListener implements Response.Listener<String> {
    final MyBabyFragment fragment;

    RequestListListener(MyBabyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String response) {
        LogHelper.log(response);
        JSONObject json = LibUtils.parseJsonObject(response);
        if (json != null) {
            String result = LibUtils.getJsonString(json, "result");
            // DataParser receives the "result" string as it stands.
            ArrayList<BabyRequest> tempRequests = DataParser.parseRequests(result);
            if (tempRequests.size() > 0) {
                // New requests are appended, not swapped in, so a second load adds to what is
                // already shown.
                fragment.requests.addAll(tempRequests);
            }
        }
        
        // This checks the whole list, so earlier requests keep the list visible even when this
        // response adds none.
        if (fragment.requests.size() > 0) {
            fragment.requestsListView.setVisibility(View.VISIBLE);
            fragment.requestsAdapter.notifyDataSetChanged();
            fragment.needsListResize = true;
        }
    }
}
