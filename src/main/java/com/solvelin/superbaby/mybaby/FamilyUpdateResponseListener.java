package com.solvelin.superbaby.mybaby;

import android.widget.Toast;

import com.solvelin.json.LibUtils;

import org.json.JSONObject;

class FamilyUpdateResponseListener
  implements com.android.volley.Response.Listener<String>
{
  final EditRelationFragment owner;

  FamilyUpdateResponseListener(EditRelationFragment paramEditRelationFragment)
  {
    this.owner = paramEditRelationFragment;
  }

  /**
   * On result_code 1, asks the callback to refresh. Otherwise shows the first of the "errors" as a
   * toast, skipped when the fragment is detached. Replies that do not parse are ignored.
   */
  public void onResponse(String paramString)
  {
    JSONObject localJSONObject = LibUtils.parseJsonObject(paramString);
    if (localJSONObject != null)
      if (LibUtils.getJsonInt(localJSONObject, "result_code") == 1)
      {
        if (this.owner.callback != null)
          this.owner.callback.onRefresh();
      }
      else
      {
        CharSequence localCharSequence = LibUtils.joinFirstArray(LibUtils.getJsonString(localJSONObject, "errors"));
        if (this.owner.getActivity() != null)
          Toast.makeText(this.owner.getActivity(), localCharSequence, 0).show();
      }
  }
}
