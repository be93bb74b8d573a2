package com.solvelin.superbaby.mybaby;

import java.util.HashMap;
import java.util.Map;

class FamilyDeleteRequest
  extends com.a.a.a.x
{
  final EditRelationFragment owner;

  FamilyDeleteRequest(EditRelationFragment paramEditRelationFragment, int paramInt, String paramString, com.a.a.y paramResponseListener, com.a.a.x paramErrorListener)
  {
    super(paramInt, paramString, paramResponseListener, paramErrorListener);
    this.owner = paramEditRelationFragment;
  }

  /**
   * The only field is relation_id. No user or child id is included.
   */
  protected Map<String, String> n()
  {
    HashMap<String, String> localHashMap = new HashMap<>();
    localHashMap.put("relation_id", this.owner.relationId);
    return localHashMap;
  }
}
