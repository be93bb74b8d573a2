/*
 * Handles the server reply to a growth-record delete. It reads result_code from the JSON reply. On
 * success it drops the selected record from the fragment's list and updates the visible views and
 * export menu. It then toasts a message for the outcome.
 */
package com.solvelin.superbaby.mybaby;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.solvelin.json.LibUtils;
import com.solvelin.superbaby.R;
import com.solvelin.superbaby.data.GrowthData;

import org.json.JSONException;
import org.json.JSONObject;

class DeleteResponseListener implements com.android.volley.Response.Listener<String> {
    final GrowthDataFragment outer;

    DeleteResponseListener(GrowthDataFragment fragment) {
        outer = fragment;
    }

    @Override
    public void onResponse(String response) {
        // An empty reply does nothing at all, not even a toast.
        if (!TextUtils.isEmpty(response)) {
            JSONObject jsonObject = null;
            // Stays "2" when the reply is not valid JSON, which lands in the invalid-reply message
            // below.
            String resultCode = "2";
            try {
                jsonObject = new JSONObject(response);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (jsonObject != null) {
                resultCode = LibUtils.getJsonString(jsonObject, "result_code");
            }

            int messageId;
            if (resultCode.equals("1")) { // delete success
                outer.preferences2.edit().putBoolean("edit_growth_data", true).commit();
                messageId = R.string.delete_success;
                // The record is found by selectedIndex, so that index must still name the row
                // confirmed for deletion when this reply arrives.
                GrowthData entry = outer.adapter.getGrowthData(outer.selectedIndex);
                outer.growthData.remove(entry);

                if (outer.growthData.size() > 0) {
                    outer.adapter.notifyDataSetChanged();
                } else {
                    // With the last record gone, the card is hidden and the data area made
                    // invisible instead of refreshing an empty list.
                    outer.cardView.setVisibility(View.GONE);
                    outer.dataContainer.setVisibility(View.INVISIBLE);
                }
                outer.updateExportMenu();
            } else if (resultCode.equals("4")) {
                messageId = R.string.delete_failure;
            } else {
                messageId = R.string.delete_failure_invalid;
            }

            if (outer.getActivity() != null) {
                Toast.makeText(outer.getActivity(), messageId, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
