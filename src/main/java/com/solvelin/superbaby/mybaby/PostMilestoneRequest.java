/*
 * A form-encoded request that creates a baby milestone record. It carries the baby id from the
 * fragment, the milestone id and the date, and adds remark and photo ids only when they are
 * non-empty.
 */
package com.solvelin.superbaby.mybaby;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

class PostMilestoneRequest extends com.android.volley.toolbox.StringRequest {
  final MilestoneFragment fragment;
  final int ms_id;
  final String old_date;
  final String remark;
  final String photo_ids;

  PostMilestoneRequest(MilestoneFragment fragment, int method, String url,
      com.android.volley.Response.Listener respListener, com.android.volley.Response.ErrorListener errorListener, int ms_id, String old_date,
      String remark, String photo_ids) {
    super(method, url, respListener, errorListener);
    this.fragment = fragment;
    this.ms_id = ms_id;
    this.old_date = old_date;
    this.remark = remark;
    this.photo_ids = photo_ids;
  }

  /**
   * Volley calls this when it builds the request body. babyId is read from the fragment at that
   * moment, not when the request is constructed.
   */
  @Override protected Map<String, String> getParams() {
    Map<String, String> params = new HashMap<>();
    params.put("bid", fragment.babyId);
    params.put("mid", "" + ms_id);
    // The date is always sent, even when it is empty; empty remark and photo ids are left out of
    // the form entirely.
    params.put("date", old_date);
    if (!TextUtils.isEmpty(remark)) {
      params.put("remark", remark);
    }
    if (!TextUtils.isEmpty(photo_ids)) {
      params.put("photo_ids", photo_ids);
    }
    return params;
  }
}
