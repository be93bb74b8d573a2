package com.solvelin.superbaby.mybaby;

import java.util.HashMap;
import java.util.Map;

class FamilyDeleteRequest
  extends com.android.volley.toolbox.StringRequest
{
  final EditRelationFragment owner;

  FamilyDeleteRequest(EditRelationFragment paramEditRelationFragment, int paramInt, String paramString, com.android.volley.Response.Listener paramResponseListener, com.android.volley.Response.ErrorListener paramErrorListener)
  {
    super(paramInt, paramString, paramResponseListener, paramErrorListener);
    this.owner = paramEditRelationFragment;
  }

  /**
   * The only field is relation_id. No user or child id is included.
   */
  protected Map<String, String> getParams()
  {
    HashMap<String, String> localHashMap = new HashMap<>();
    localHashMap.put("relation_id", this.owner.relationId);
    return localHashMap;
  }
}
