package com.solvelin.superbaby.mybaby;

import android.widget.Toast;

class FamilyDeleteErrorListener
  implements com.a.a.x
{
  final EditRelationFragment owner;

  FamilyDeleteErrorListener(EditRelationFragment paramEditRelationFragment)
  {
    this.owner = paramEditRelationFragment;
  }

  /**
   * Errors of type com.a.a.n get a different message. No toast is shown once the fragment is
   * detached.
   */
  public void a(com.a.a.ad paramRequestError)
  {
    int i = 2131165714;
    if ((paramRequestError instanceof com.a.a.n))
      i = 2131165721;
    if (this.owner.getActivity() != null)
      Toast.makeText(this.owner.getActivity(), i, 0).show();
  }
}
