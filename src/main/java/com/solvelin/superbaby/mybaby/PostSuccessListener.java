/*
 * Success callback for the create-milestone request. On result_code 1 it parses the nested result
 * object and finds the list entry by its item id, taken from the returned mid. It then copies the
 * date, photos and remark onto that entry and stores the new record id before refreshing the
 * adapter. Any other code shows the server's first error message as a toast.
 */
package com.solvelin.superbaby.mybaby;

import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.solvelin.json.LibUtils;
import com.solvelin.superbaby.data.MilestoneData;

import org.json.JSONObject;

class PostSuccessListener implements com.android.volley.Response.Listener<String> {
  final MilestoneFragment fragment;

  PostSuccessListener(MilestoneFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onResponse(String s) {
    Log.e(fragment.tag, "post, s = " + s);
    JSONObject json = LibUtils.parseJsonObject(s);
    if (json != null) {
      int resultCode = LibUtils.getJsonInt(json, "result_code");
      if (resultCode == 1) {
        // The result field is a JSON string that is parsed again; if it does not parse, the list
        // stays unchanged.
        JSONObject jdata = LibUtils.parseJsonObject(LibUtils.getJsonString(json, "result"));
        if (jdata != null) {
          int message_id = LibUtils.getJsonInt(jdata, "id");
          String newMs = LibUtils.getJsonString(jdata, "mid");
          String old_date = LibUtils.getJsonString(jdata, "date");
          String remark = LibUtils.getJsonString(jdata, "remark");
          String[] links = LibUtils.toStringArray(LibUtils.getJsonString(jdata, "photo_ids"));

          int ms_id = Integer.parseInt(newMs);
          // The entry is matched by item id, not by baby milestone id, because it has none until
          // this response assigns one below.
          MilestoneData data = fragment.findMilestone(false, ms_id);
          data.setDate(old_date);
          // Photo ids are replaced only when the response lists at least one; otherwise the entry
          // keeps what it had.
          if (links != null && links.length > 0) {
            data.setPhotoIds(links);
          }
          // A remark that is empty or the literal text null is skipped, so the old remark stays.
          if (!TextUtils.isEmpty(remark) && !remark.equals("null")) {
            data.setRemark(remark);
          }
          // From now on the entry has a record id, so later updates, deletes and removeMilestone
          // can find it through the baby milestone id.
          data.setBabyMilestoneId(message_id);
          fragment.adapter.notifyDataSetChanged();
        }
      } else {
        String errMessage = LibUtils.joinFirstArray(LibUtils.getJsonString(json, "errors"));
        if (fragment.getActivity() != null && !TextUtils.isEmpty(errMessage)) {
          Toast.makeText(fragment.getActivity(), errMessage, Toast.LENGTH_SHORT).show();
        }
      }
    }
  }
}
