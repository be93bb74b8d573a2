/*
 * Handles the reply to loadRequest. It parses the result array with DataParser and stores in the
 * fragment the entry whose token equals the fragment's uid. Then it hides the spinner and either
 * shows the card with the footer, or hides the card and shows an empty-state message.
 */
package com.solvelin.superbaby.mybaby;

import android.view.View;

import com.solvelin.json.LibUtils;
import com.solvelin.net.LogHelper;
import com.solvelin.superbaby.data.BabyRequest;
import com.solvelin.superbaby.data.DataParser;

import java.util.ArrayList;

import org.json.JSONObject;

class FamilyRequestResponseListener implements com.android.volley.Response.Listener<String> {
    final FamilyRequestFragment fragment;

    FamilyRequestResponseListener(FamilyRequestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String response) {
        LogHelper.log(response);
        JSONObject jsonObject = LibUtils.parseJsonObject(response);

        if (jsonObject != null) {
            ArrayList<BabyRequest> requests = DataParser.parseRequests(
                    LibUtils.getJsonString(jsonObject, "result"));

            int size = requests.size();

            if (size > 0) {
                for (int i = 0; i < size; ++i) {
                    BabyRequest request = requests.get(i);

                    // When several tokens match, the last one wins. With no match the field stays
                    // as it was, which is null on this path because loading only starts without a
                    // request.
                    if (request.getToken().equals(fragment.uid)) {
                        fragment.request = request;
                    }
                }
            }
        }

        // Runs even when parsing yields null, so such a reply still ends in the message state
        // instead of a spinning bar.
        fragment.progressBar.setVisibility(View.INVISIBLE);

        if (fragment.request != null) {
            fragment.footerView.setVisibility(View.VISIBLE);
            fragment.showInfo(true);
        } else {
            fragment.showInfo(false);
            fragment.messageView.setVisibility(View.VISIBLE);
            fragment.messageView.setText(2131165560);
        }
    }
}
