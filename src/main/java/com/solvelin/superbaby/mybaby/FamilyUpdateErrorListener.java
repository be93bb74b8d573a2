package com.solvelin.superbaby.mybaby;

import android.widget.Toast;

class FamilyUpdateErrorListener
  implements com.android.volley.Response.ErrorListener
{
  final EditRelationFragment owner;

  FamilyUpdateErrorListener(EditRelationFragment fragment)
  {
    this.owner = fragment;
  }

  /**
   * Errors of type NoConnectionError get a different message. No toast is shown once the fragment is
   * detached.
   */
  public void onErrorResponse(com.android.volley.VolleyError error)
  {
    int i = 2131165714;
    if ((error instanceof com.android.volley.NoConnectionError))
      i = 2131165721;
    if (this.owner.getActivity() != null)
      Toast.makeText(this.owner.getActivity(), i, 0).show();
  }
}
