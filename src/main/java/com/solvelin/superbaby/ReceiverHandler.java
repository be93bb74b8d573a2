/*
 * Broadcast receiver for the home activity that chooses its work by intent action. A baby list
 * updates the baby list fragment. A profile result updates the stored province and its tags. A
 * not-logged-in result starts a login when connected, and a connection error stops the list's
 * loading state. Empty or other actions are ignored.
 */
package com.solvelin.superbaby;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.solvelin.superbaby.data.BabyData;

import java.util.ArrayList;

class ReceiverHandler extends BroadcastReceiver {
    final HomeActivity homeActivity;

    ReceiverHandler(HomeActivity homeActivity) {
        super();
        this.homeActivity = homeActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (!TextUtils.isEmpty(action)) {
            if (action.equals("get_babydata_to_home")) {
                ArrayList<BabyData> parcelableArray = intent
                        .getParcelableArrayListExtra("intent_babydata_list");
                // A missing extra is ignored, but an empty list clears the fragment so stale
                // babies don't stay on screen.
                if (parcelableArray != null) {
                    int babyCount = parcelableArray.size();
                    BabyListFragment myFragment = homeActivity
                            .getMyBabyListFragment();
                    // If the baby list fragment does not exist yet, the data is dropped.
                    if (myFragment != null) {
                        if (babyCount > 0) {
                            myFragment.showBabies(parcelableArray);
                        } else {
                            myFragment.clearBabies();
                        }
                    }
                }
            } else if (action.equals("get_profile_done")) {
                String province = intent
                        .getStringExtra("intent_province");
                if (!TextUtils.isEmpty(province)) {
                    // Tags are reloaded only when the province actually changes, so repeated
                    // broadcasts with the same value cost nothing.
                    if (!province.equals(homeActivity.province)) {
                        homeActivity.province = province;
                        homeActivity.refreshTagsForProvince(
                                homeActivity.locale, province);
                    }
                }
            } else if (action.equals("get_babydata_not_login")) {
                Log.e("HomeActivity", "get baby not login");
                homeActivity.loginIfConnected();
            } else if (action.equals("get_babydata_connect_err")) {
                BabyListFragment myFragment = homeActivity
                        .getMyBabyListFragment();
                if (myFragment != null) {
                    myFragment.setLoading(false);
                    myFragment
                            .setState(5);
                }
            }

        }
    }
}
