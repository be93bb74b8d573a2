/*
 * Handles the toolbar navigation click by sending a null result bundle to the fragment's listener,
 * if one is set.
 */
package com.solvelin.superbaby.mybaby;

import android.view.View;

class NavigationClickListener implements View.OnClickListener
{
  final EditRelationFragment owner;

  NavigationClickListener(EditRelationFragment fragment)
  {
    this.owner = fragment;
  }

  public void onClick(View view)
  {
    if (this.owner.listener != null)
      this.owner.listener.onTaskResultBundle(null);
  }
}
