/*
 * Refreshes MyBabyActivity when a broadcast with action get_babydata_to_mybaby arrives carrying a
 * parcelable baby list. A non-empty list replaces the activity's babyList. The activity's type
 * field then decides which baby and which tab the rebuilt tabs show. With upload_images it opens
 * the photo album tab for babyId; with download_data it opens the baby record tab for babyId and
 * then opens the downloaded file. Any other type rebuilds on the tab title that was showing.
 */
package com.solvelin.superbaby.mybaby;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.solvelin.superbaby.R;

import java.util.ArrayList;

class BabyDataReceiver extends BroadcastReceiver {
    /**
     * The activity whose list, selection and tabs this receiver rewrites on each matching
     * broadcast.
     */
    final MyBabyActivity activity;

    BabyDataReceiver(MyBabyActivity babyActivity) {
        activity = babyActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (!TextUtils.isEmpty(action)) {
            Log.e("MyBabyActivity", "action = " + action);
            if (action.equals("get_babydata_to_mybaby")) {
                ArrayList babies = intent.getParcelableArrayListExtra("intent_babydata_list");
                if (babies != null) {
                    int i = babies.size();
                    Log.e("MyBabyActivity", "list size = " + i);
                    // A missing or empty list leaves the current babies and tabs untouched rather
                    // than clearing the screen.
                    if (i > 0) {
                        activity.babyList.clear();
                        activity.babyList.addAll(babies);
                        BabyTabsFragment tabsFragment = this.activity.getBabyTab();
                        String str2 = "";
                        // The title is read before replaceBabyTab so the default branch can
                        // rebuild the tabs on the same page; with no tabs fragment it stays empty.
                        if (tabsFragment != null) {
                            str2 = tabsFragment.getCurrentTabTitle();
                        }
                        Log.e("MyBabyActivity", "onReceive, type = " + this.activity.type);
                        if (!TextUtils.isEmpty(this.activity.type)
                                && this.activity.type.equals("upload_images")) {
                            this.activity.selectedPosition = this.activity.indexOfBaby(this.activity.babyId);
                            this.activity.replaceBabyTab(this.activity.selectedPosition, this.activity.getString(R.string.tab_title_photo_album),
                                    this.activity.babyList);
                        } else if (!TextUtils.isEmpty(this.activity.type)
                                && this.activity.type.equals("download_data")) {
                            this.activity.selectedPosition = this.activity.indexOfBaby(this.activity.babyId);
                            this.activity.replaceBabyTab(this.activity.selectedPosition, this.activity.getString(R.string.tab_title_baby_record),
                                    this.activity.babyList);
                            this.activity.openDownloadedFile();
                        } else {
                            // Without an edited baby id, the previous selectedPosition is reused
                            // unchanged.
                            if (!TextUtils.isEmpty(this.activity.editedBabyId)) {
                                this.activity.selectedPosition = this.activity.indexOfBaby(this.activity.editedBabyId);
                            }
                            this.activity.replaceBabyTab(this.activity.selectedPosition, str2, this.activity.babyList);
                        }
                    }
                }
            }
        }
    }
}
