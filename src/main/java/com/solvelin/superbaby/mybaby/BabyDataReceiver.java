package com.solvelin.superbaby.mybaby;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.solvelin.superbaby.R;

import java.util.ArrayList;

/**
 * Receives the baby list broadcast, replaces the activity's list and rebuilds the adapter for the
 * right tab.
 */
class BabyDataReceiver extends BroadcastReceiver {
    final MyBabyActivity activity;

    BabyDataReceiver(MyBabyActivity paramMyBabyActivity) {
        activity = paramMyBabyActivity;
    }

    @Override
    public void onReceive(Context paramContext, Intent paramIntent) {
        String str1 = paramIntent.getAction();
        if (!TextUtils.isEmpty(str1)) {
            Log.e("MyBabyActivity", "action = " + str1);
            // Only "get_babydata_to_mybaby" is handled; other actions are logged and ignored.
            if (str1.equals("get_babydata_to_mybaby")) {
                ArrayList localArrayList = paramIntent.getParcelableArrayListExtra("intent_babydata_list");
                if (localArrayList != null) {
                    int i = localArrayList.size();
                    Log.e("MyBabyActivity", "list size = " + i);
                    // A null or empty list leaves babyDataList untouched, so an empty broadcast
                    // never clears the shown babies.
                    if (i > 0) {
                        // The list is refilled in place rather than reassigned, so anything
                        // holding this list sees the new entries.
                        activity.babyList.clear();
                        activity.babyList.addAll(localArrayList);
                        BabyTabsFragment tabsFragment = this.activity.getBabyTab();
                        // Title of the tab open before the reload, or empty when there is no tab.
                        String str2 = "";
                        if (tabsFragment != null) {
                            str2 = tabsFragment.getCurrentTabTitle();
                        }
                        Log.e("MyBabyActivity", "onReceive, type = " + this.activity.type);
                        // requestType picks the tab to reopen. "upload_images" goes to the photo
                        // album tab. "download_data" goes to the baby record tab and then
                        // refreshes. Anything else uses the pageTag tab if set, otherwise it keeps
                        // the current position and title.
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
