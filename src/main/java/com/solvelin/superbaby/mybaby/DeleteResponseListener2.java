/*
 * Handles the server reply to a baby deletion request, and only a result_code of "1" counts as
 * success. On success it records a del_baby flag in the default preferences and asks
 * LoadDataService to delete the current tab's baby by id. It then drops that baby from the
 * activity's list. Finally it either closes the activity when no baby remains or rebuilds the tabs
 * on the first baby, keeping the current tab title.
 */
package com.solvelin.superbaby.mybaby;

import android.content.Intent;
import android.text.TextUtils;

import com.solvelin.json.LibUtils;
import com.solvelin.net.LogHelper;
import com.solvelin.superbaby.data.BabyData;
import com.solvelin.superbaby.service.LoadDataService;

import org.json.JSONException;
import org.json.JSONObject;

class DeleteResponseListener2 implements com.android.volley.Response.Listener<String> {
    final MyBabyActivity activity;

    DeleteResponseListener2(MyBabyActivity babyActivity) {
        activity = babyActivity;
    }

    @Override
    public void onResponse(String response) {
        LogHelper.log(response);
        // Starts as "2" so an empty or non-JSON response counts as a failure and changes nothing.
        String str1 = "2";
        if (!TextUtils.isEmpty(response)) {
            JSONObject json;
            try {
                json = new JSONObject(response);
            } catch (JSONException e) {
                e.printStackTrace();
                json = null;
            }
            if (json != null) {
                str1 = LibUtils.getJsonString(json, "result_code");
            }
        }
        if (str1.equals("1")) {
            // commit writes the flag synchronously, before the list is changed.
            activity.defaultPrefs.edit().putBoolean("del_baby", true).commit();
            BabyTabsFragment babyTab = activity.getBabyTab();
            BabyData babyData;
            if (babyTab != null) {
                babyData = babyTab.getCurrentBabyData();
            } else {
                babyData = null;
            }

            if (babyData != null) {
                Intent intent2 = new Intent(activity, LoadDataService.class);
                intent2.setAction("del_babydata");
                // The service receives the baby's id under "intent_baby_id".
                intent2.putExtra("intent_baby_id", babyData.getId());
                activity.startService(intent2);
                // List.remove matches by equals, so the tab's object must match an entry in the
                // list for the removal to take effect.
                activity.babyList.remove(babyData);
            }
            int i = activity.babyList.size();
            LogHelper.log("size = " + i);
            if (i == 0) {
                activity.finish();
            } else {
                // Selection resets to the first baby because the removed baby's position no longer
                // applies.
                activity.selectedPosition = 0;
                String str2 = babyTab != null ? babyTab.getCurrentTabTitle() : "";
                activity.replaceBabyTab(activity.selectedPosition, str2, activity.babyList);
            }
        }
    }
}
