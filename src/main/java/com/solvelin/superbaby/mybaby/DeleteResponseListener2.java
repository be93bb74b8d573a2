package com.solvelin.superbaby.mybaby;

import android.content.Intent;
import android.text.TextUtils;

import com.solvelin.json.LibUtils;
import com.solvelin.net.LogHelper;
import com.solvelin.superbaby.data.BabyData;
import com.solvelin.superbaby.service.LoadDataService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the server reply to a delete. Only result_code "1" removes the baby locally and asks
 * LoadDataService to delete its data.
 */
class DeleteResponseListener2 implements com.android.volley.Response.Listener<String> {
    final MyBabyActivity activity;

    DeleteResponseListener2(MyBabyActivity paramMyBabyActivity) {
        activity = paramMyBabyActivity;
    }

    @Override
    public void onResponse(String paramString) {
        LogHelper.log(paramString);
        // Defaults to "2", so an empty or unparsable reply counts as not deleted.
        String str1 = "2";
        if (!TextUtils.isEmpty(paramString)) {
            JSONObject localJSONObject;
            try {
                localJSONObject = new JSONObject(paramString);
            } catch (JSONException localJSONException) {
                localJSONException.printStackTrace();
                localJSONObject = null;
            }
            if (localJSONObject != null) {
                str1 = LibUtils.getJsonString(localJSONObject, "result_code");
            }
        }
        if (str1.equals("1")) {
            // commit writes synchronously, so the flag is stored before the service starts.
            activity.defaultPrefs.edit().putBoolean("del_baby", true).commit();
            BabyTabsFragment localBabyTabsFragment = activity.getBabyTab();
            BabyData localBabyData;
            if (localBabyTabsFragment != null) {
                localBabyData = localBabyTabsFragment.getCurrentBabyData();
            } else {
                localBabyData = null;
            }

            if (localBabyData != null) {
                Intent intent2 = new Intent(activity, LoadDataService.class);
                intent2.setAction("del_babydata");
                // The service receives the baby's name under "intent_baby_id".
                intent2.putExtra("intent_baby_id", localBabyData.getId());
                activity.startService(intent2);
                activity.babyList.remove(localBabyData);
            }
            // Removing the last baby closes the activity. Otherwise the view returns to position
            // 0, because the removed entry's index no longer applies.
            int i = activity.babyList.size();
            LogHelper.log("size = " + i);
            if (i == 0) {
                activity.finish();
            } else {
                activity.selectedPosition = 0;
                String str2 = localBabyTabsFragment != null ? localBabyTabsFragment.getCurrentTabTitle() : "";
                activity.replaceBabyTab(activity.selectedPosition, str2, activity.babyList);
            }
        }
    }
}
