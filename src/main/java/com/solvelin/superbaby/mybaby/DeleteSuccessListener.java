/*
 * Success callback for the milestone delete request. The body is parsed as JSON, and a result_code
 * of 1 makes the fragment clear the matching list entry. Any other code shows the server's error
 * text as a toast. A body that does not parse as JSON is ignored.
 */
package com.solvelin.superbaby.mybaby;

import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.solvelin.json.LibUtils;

import org.json.JSONObject;

class DeleteSuccessListener implements com.android.volley.Response.Listener<String> {
  final MilestoneFragment fragment;
  /**
   * The value passed to deleteMilestone; removeMilestone compares it against each entry's baby
   * milestone id.
   */
  final int position;

  DeleteSuccessListener(MilestoneFragment fragment, int position) {
    this.fragment = fragment;
    this.position = position;
  }

  @Override public void onResponse(String s) {
    Log.e(fragment.tag, "delete, s = " + s);
    JSONObject json = LibUtils.parseJsonObject(s);
    if (json != null) {
      int resultCode = LibUtils.getJsonInt(json, "result_code");
      // Only result_code 1 counts as success; a missing code is not 1, so it falls through to the
      // error branch.
      if (resultCode == 1) {
        fragment.removeMilestone(position);
      } else {
        // The first array under errors is joined into one message; nothing is shown when that
        // message is empty or the fragment is detached.
        String errMessage = LibUtils.joinFirstArray(LibUtils.getJsonString(json, "errors"));
        if (fragment.getActivity() != null && !TextUtils.isEmpty(errMessage)) {
          Toast.makeText(fragment.getActivity(), errMessage, Toast.LENGTH_SHORT).show();
        }
      }
    }
  }
}
