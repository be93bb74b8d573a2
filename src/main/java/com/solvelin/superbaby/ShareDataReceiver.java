/*
 * Handles the broadcast that delivers baby data for sharing back to the share activity. Once the
 * upload waiting dialog is closed, a non-empty list goes on to the upload configuration step along
 * with the activity's shared URIs.
 */
package com.solvelin.superbaby;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.ArrayList;

class ShareDataReceiver extends BroadcastReceiver {

    final ShareActivity activity;

    ShareDataReceiver(ShareActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Any other action, or an empty one, is ignored.
        if(!TextUtils.isEmpty(action) && action.equals("get_babydata_to_share")) {
            // dismissUploadWaitingDialog runs before the list is checked. An empty list then ends with
            // startLauncherActivity, while a missing extra neither shares nor finishes.
            activity.dismissUploadWaitingDialog();
            ArrayList list =
                    intent.getParcelableArrayListExtra("intent_babydata_list");
            if (list != null) {
                if (list.size() > 0) {
                    activity.showUploadConfig(list, activity.sharedUris);
                } else {
                    Toast.makeText(context, R.string.empty_list, Toast.LENGTH_SHORT).show();
                    activity.startLauncherActivity();
                }
            }
        }
    }
}
