/*
 * On a "get_babydata" broadcast, takes the baby list from the intent and adds the activity's own
 * babyData at the end. It then asks the activity to show the milestone tab at index 0 with that
 * list. Other actions, and a missing action, are only logged.
 */
package com.solvelin.superbaby.assistant;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.solvelin.superbaby.data.BabyData;

import java.util.ArrayList;

class MilestoneReceiver extends BroadcastReceiver {
    final MilestoneActivity activity;
    MilestoneReceiver(MilestoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        Log.e("MilestoneActivity", "action = " + action);

        if (!TextUtils.isEmpty(action)) {
            if(action.equals("get_babydata")) {
                ArrayList<BabyData> babyDataList =  intent.getParcelableArrayListExtra("intent_babydata_list");
                int totalCount = intent.getIntExtra("intent_total_childnum", 0);

                int total = babyDataList.size();
                // The activity's baby goes last; a received list of two babies becomes three, with
                // it at index 2.
                babyDataList.add(activity.babyData);
                activity.showMilestoneTab(0, babyDataList);
            }
        }
    }
}
