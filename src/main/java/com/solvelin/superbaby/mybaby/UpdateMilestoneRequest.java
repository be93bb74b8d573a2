/*
 * A form-encoded request that changes an existing baby milestone record. It identifies the
 * milestone either by id or by a custom name, and sends the date always. The remark, added photo
 * ids and deleted photo ids are sent only when they are non-empty.
 */
package com.solvelin.superbaby.mybaby;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

class UpdateMilestoneRequest extends com.android.volley.toolbox.StringRequest {
  final MilestoneFragment fragment;
  final String milestoneName;
  final int milestoneId;
  final String date;
  final String remark;
  final String newPhotoIds;
  final String deletePhotoIds;

  UpdateMilestoneRequest(MilestoneFragment fragment, int method, String url,
      com.android.volley.Response.Listener listener, com.android.volley.Response.ErrorListener errorListener,
      String milestoneName, int milestoneId, String date, String remark, String newPhotoIds,
      String deletePhotoIds) {
    super(method, url, listener, errorListener);
    this.fragment = fragment;
    this.milestoneName = milestoneName;
    this.milestoneId = milestoneId;
    this.date = date;
    this.remark = remark;
    this.newPhotoIds = newPhotoIds;
    this.deletePhotoIds = deletePhotoIds;
  }

  @Override protected Map<String, String> getParams() {
    Map<String, String> params = new HashMap<>();
    params.put("bid", fragment.babyId);
    // A custom milestone name takes priority. Only when that name is empty is the numeric
    // milestone id sent as mid, so the form never carries both.
    if (TextUtils.isEmpty(milestoneName)) {
      params.put("mid", "" + milestoneId);
    } else {
      params.put("mname", milestoneName);
    }
    // The date is always sent, even when empty. The three optional fields below are left out when
    // they are empty.
    params.put("date", date);
    if (!TextUtils.isEmpty(remark)) {
      params.put("remark", remark);
    }
    if (!TextUtils.isEmpty(newPhotoIds)) {
      params.put("new_photo_ids", newPhotoIds);
    }
    if (!TextUtils.isEmpty(deletePhotoIds)) {
      params.put("delete_photo_ids", deletePhotoIds);
    }
    return params;
  }
}
