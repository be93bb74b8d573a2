/*
 * Handles the growth-list reply. A parsable reply replaces growthList with what the fragment
 * parses from its "result" field. In every case the export button is shown only when growth data
 * exists, the spinner is hidden and the list is shown.
 */
package com.solvelin.superbaby.mybaby;

import java.util.ArrayList;

import com.solvelin.json.LibUtils;

import org.json.JSONObject;

class ListLoadListener
  implements com.android.volley.Response.Listener<String>
{
  final GrowthListFragment owner;

  ListLoadListener(GrowthListFragment fragment)
  {
    this.owner = fragment;
  }

  public void onResponse(String response)
  {
    JSONObject json = LibUtils.parseJsonObject(response);
    if (json != null)
    {
      String str = LibUtils.getJsonString(json, "result");
      ArrayList records = this.owner.parseGrowthData(str);
      this.owner.growthList.clear();
      this.owner.growthList.addAll(records);
      this.owner.adapter.notifyDataSetChanged();
    }
    // Runs even when the reply does not parse, leaving the earlier list contents in place.
    if (this.owner.hasGrowthData())
      this.owner.exportButton.setVisibility(0);
    else
      this.owner.exportButton.setVisibility(8);
    this.owner.progressBar.setVisibility(4);
    this.owner.listView.setVisibility(0);
    this.owner.adapter.notifyDataSetChanged();
  }
}
