/*
 * Handles the server reply to a baby deletion. Only a result_code of "1" acts: it removes the baby
 * at the owner's selectedPos, asks LoadDataService to delete that baby's data, refreshes the
 * adapter, and then either clears the owner's babies or sets needsRefresh so LayoutHeightListener
 * resizes the container.
 */
package com.solvelin.superbaby;

import android.content.Intent;
import android.text.TextUtils;

import com.solvelin.json.LibUtils;
import com.solvelin.net.LogHelper;
import com.solvelin.superbaby.data.BabyData;
import com.solvelin.superbaby.service.LoadDataService;

import org.json.JSONException;
import org.json.JSONObject;

class DeleteBabyCallback implements com.android.volley.Response.Listener<String> {
    final BabyListFragment owner;

    DeleteBabyCallback(BabyListFragment activity) {
        this.owner = activity;
    }

    @Override
    public void onResponse(String response) {
        LogHelper.log(response);
        // "2" is the fallback, so an empty or unparsable response leaves the list untouched.
        String result = "2";
        if (!TextUtils.isEmpty(response)) {
            JSONObject json = null;
            try {
                json = new JSONObject(response);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (json != null) {
                result = LibUtils.getJsonString(json, "result_code");
            }
        }

        if (result.equals("1")) {
            // selectedPos must still point at the deleted row when this reply arrives.
            BabyData baby = owner.adapter.getBaby(owner.selectedPos);
            Intent service = new Intent(owner.getActivity(), LoadDataService.class);
            service.setAction("del_babydata");
            service.putExtra("intent_baby_id", baby.getId());
            owner.getActivity().startService(service);

            owner.babies.remove(baby);
            owner.adapter.notifyDataSetChanged();
            if (owner.babies.size() == 0) {
                owner.clearBabies();
            } else {
                owner.needsRefresh = true;
            }
        }
    }
}
