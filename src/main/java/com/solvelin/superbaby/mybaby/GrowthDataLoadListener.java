/*
 * Fills the growth fragment's list from a load reply. It parses the result field into records,
 * reverses their order and appends them. It then makes the list views visible before refreshing
 * the adapter and the export menu.
 */
package com.solvelin.superbaby.mybaby;

import android.text.TextUtils;
import android.view.View;

import com.solvelin.json.LibUtils;
import com.solvelin.superbaby.data.DataParser;
import com.solvelin.superbaby.data.GrowthData;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONObject;

class GrowthDataLoadListener implements com.android.volley.Response.Listener<String> {
    final GrowthDataFragment outer;

    GrowthDataLoadListener(GrowthDataFragment fragment) {
        outer = fragment;
    }

    @Override
    public void onResponse(String response) {
        // Empty replies, unparsable JSON and an empty record list leave the list and views
        // untouched.
        if (!TextUtils.isEmpty(response)) {
            JSONObject jsonObject = LibUtils.parseJsonObject(response);
            if (jsonObject != null) {
                ArrayList<GrowthData> growthList = DataParser.parseGrowth(LibUtils.getJsonString(jsonObject, "result"));
                if (growthList.size() > 0) {
                    // Reversing flips the server order: records A, B, C arrive and are added as C,
                    // B, A, after any records already held.
                    Collections.reverse(growthList);
                    outer.growthData.addAll(growthList);
                    outer.cardView.setVisibility(View.VISIBLE);
                    outer.dataContainer.setVisibility(View.VISIBLE);
                    outer.listView.setVisibility(View.VISIBLE);
                    outer.summaryText.setVisibility(View.VISIBLE);
                    outer.adapter.notifyDataSetChanged();
                    outer.updateExportMenu();
                }
            }
        }
    }
}
