package com.solvelin.superbaby.mybaby;

import java.util.ArrayList;

import com.solvelin.json.LibUtils;

import org.json.JSONObject;

class ListLoadListener
  implements com.android.volley.Response.Listener<String>
{
  final GrowthListFragment owner;

  ListLoadListener(GrowthListFragment paramGrowthListFragment)
  {
    this.owner = paramGrowthListFragment;
  }

  /**
   * growthList is replaced only when the reply parses, so a reply that does not parse keeps the
   * old items.
   */
  public void onResponse(String paramString)
  {
    JSONObject localJSONObject = LibUtils.parseJsonObject(paramString);
    if (localJSONObject != null)
    {
      String str = LibUtils.getJsonString(localJSONObject, "result");
      ArrayList localArrayList = this.owner.parseGrowthData(str);
      this.owner.growthList.clear();
      this.owner.growthList.addAll(localArrayList);
      this.owner.adapter.notifyDataSetChanged();
    }
    // These steps run whatever the reply held. 0, 4 and 8 are VISIBLE, INVISIBLE and GONE, so
    // loading always ends with the content shown.
    if (this.owner.hasGrowthData())
      this.owner.exportButton.setVisibility(0);
    else
      this.owner.exportButton.setVisibility(8);
    this.owner.progressBar.setVisibility(4);
    this.owner.listView.setVisibility(0);
    this.owner.adapter.notifyDataSetChanged();
  }
}
