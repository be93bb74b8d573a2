/*
 * Success callback for the milestone list request. It replaces the fragment's list with the parsed
 * result array and records the first entry of type 2 as the current when value. It then refreshes
 * the adapter and shows the list, or shows the no_milestones message in the info view when the
 * list is empty. If the body is not JSON, the existing list is kept and shown as it is.
 */
package com.solvelin.superbaby.mybaby;

import com.solvelin.json.LibUtils;
import com.solvelin.superbaby.R;
import com.solvelin.superbaby.data.DataParser;
import com.solvelin.superbaby.data.MilestoneData;

import org.json.JSONObject;

class LoadSuccessListener implements com.android.volley.Response.Listener<String> {
  final MilestoneFragment fragment;

  LoadSuccessListener(MilestoneFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onResponse(String s) {
    JSONObject jroot = LibUtils.parseJsonObject(s);
    if (jroot != null) {
      String listdata = LibUtils.getJsonString(jroot, "result");
      // The old list is emptied before the reference is replaced, so nothing else holding the
      // previous list keeps stale entries.
      if (fragment.milestones != null && fragment.milestones.size() > 0) {
        fragment.milestones.clear();
      }
      fragment.milestones = DataParser.parseMilestones(listdata);
    }

    int n = fragment.milestones.size();
    if (n > 0) {
      // Only the first type 2 entry sets curWhen; if there is none, curWhen keeps its previous
      // value, and that value decides the prev/next toolbar steps.
      for (int i = 0; i < n; i++) {
        MilestoneData milestone = fragment.milestones.get(i);
        if (milestone.getType() == 2) {
          fragment.curWhen = milestone.getWhen();
          break;
        }
      }
      fragment.adapter.notifyDataSetChanged();
      fragment.updateVisibility(false, false, true);
      // Each new page of results starts at the top instead of the old scroll offset.
      fragment.recyclerView.scrollToPosition(0);
      fragment.recyclerView.invalidate();
    } else {
      fragment.infoText.setText(R.string.no_milestones);
      fragment.updateVisibility(true, false, false);
    }
  }
}
