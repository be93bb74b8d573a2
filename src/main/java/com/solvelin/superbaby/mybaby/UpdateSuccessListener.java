/*
 * Success callback for the milestone update request. On result_code 1 it finds the list entry by
 * the returned record id and copies over the date and photo ids, plus the remark when one is
 * present. When the returned mid is 0, it also sets the entry's content to the returned mname. Any
 * other code shows the server's first error message as a toast.
 */
package com.solvelin.superbaby.mybaby;

import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.solvelin.json.LibUtils;
import com.solvelin.superbaby.data.MilestoneData;

import org.json.JSONObject;

class UpdateSuccessListener implements com.android.volley.Response.Listener<String> {
  final MilestoneFragment fragment;

  UpdateSuccessListener(MilestoneFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onResponse(String s) {
    Log.e(fragment.tag, "update, s = " + s);
    JSONObject json = LibUtils.parseJsonObject(s);
    if (json != null) {
      int resultCode = LibUtils.getJsonInt(json, "result_code");
      if (resultCode == 1) {
        JSONObject jdata = LibUtils.parseJsonObject(LibUtils.getJsonString(json, "result"));
        if (jdata != null) {
          int message_id = LibUtils.getJsonInt(jdata, "id");
          int newMs_id = LibUtils.getJsonInt(jdata, "mid");
          String old_date = LibUtils.getJsonString(jdata, "date");
          String remark = LibUtils.getJsonString(jdata, "remark");
          String[] links = LibUtils.toStringArray(LibUtils.getJsonString(jdata, "photo_ids"));

          // The mname field is read only when mid is 0, which marks a milestone with a custom
          // name; otherwise newMilestone stays empty and is never used.
          String newMilestone = "";
          if (newMs_id == 0) {
            newMilestone = LibUtils.getJsonString(jdata, "mname");
          }

          // Matched by baby milestone id, which PostSuccessListener set when the record was
          // created.
          MilestoneData data = fragment.findMilestone(true, message_id);
          data.setDate(old_date);
          // Unlike on create, the photo ids are always replaced here, and a null list clears them,
          // so the entry matches the server after photos are deleted.
          if (links != null) {
            data.setPhotoIds(links);
          } else {
            data.setPhotoIds(null);
          }
          // As on create, an empty remark or the literal text null leaves the old remark in place.
          if (!TextUtils.isEmpty(remark) && !remark.equals("null")) {
            data.setRemark(remark);
          }

          // Only custom-named milestones get their displayed content replaced with the name the
          // server returned.
          if (newMs_id == 0) {
            data.setContent(newMilestone);
          }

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
