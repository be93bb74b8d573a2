/*
 * Handles the relation-update reply. result_code 1 asks the activity callback, if set, to refresh;
 * any other code shows a toast built by LibUtils.joinFirstArray from "errors" while the fragment
 * is attached. A reply that does not parse is ignored.
 */
package com.solvelin.superbaby.mybaby;

import android.widget.Toast;

import com.solvelin.json.LibUtils;

import org.json.JSONObject;

class FamilyUpdateResponseListener
  implements com.android.volley.Response.Listener<String>
{
  final EditRelationFragment owner;

  FamilyUpdateResponseListener(EditRelationFragment fragment)
  {
    this.owner = fragment;
  }

  public void onResponse(String response)
  {
    JSONObject json = LibUtils.parseJsonObject(response);
    if (json != null)
      if (LibUtils.getJsonInt(json, "result_code") == 1)
      {
        if (this.owner.callback != null)
          this.owner.callback.onRefresh();
      }
      else
      {
        CharSequence message = LibUtils.joinFirstArray(LibUtils.getJsonString(json, "errors"));
        if (this.owner.getActivity() != null)
          Toast.makeText(this.owner.getActivity(), message, 0).show();
      }
  }
}
