/*
 * Volley string request whose form body carries only relation_id, read from the fragment when the
 * parameters are built, so a value changed after construction is the one sent.
 */
package com.solvelin.superbaby.mybaby;

import java.util.HashMap;
import java.util.Map;

class FamilyDeleteRequest
  extends com.android.volley.toolbox.StringRequest
{
  final EditRelationFragment owner;

  FamilyDeleteRequest(EditRelationFragment fragment, int method, String url, com.android.volley.Response.Listener listener, com.android.volley.Response.ErrorListener errorListener)
  {
    super(method, url, listener, errorListener);
    this.owner = fragment;
  }

  protected Map<String, String> getParams()
  {
    HashMap<String, String> params = new HashMap<>();
    params.put("relation_id", this.owner.relationId);
    return params;
  }
}
