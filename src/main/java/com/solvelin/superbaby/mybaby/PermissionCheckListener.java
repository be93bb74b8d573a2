/*
 * Maps the checked radio button to the fragment's authority value (1, 0 or 3) and enables saving;
 * an unmatched id leaves authority unchanged but still enables save.
 */
package com.solvelin.superbaby.mybaby;

import android.widget.RadioGroup;

class PermissionCheckListener implements RadioGroup.OnCheckedChangeListener
{
  final EditPhotoInfoFragment owner;

  PermissionCheckListener(EditPhotoInfoFragment fragment)
  {
    this.owner = fragment;
  }

  public void onCheckedChanged(RadioGroup group, int checkedId)
  {
    if (checkedId == 2131690214)
      this.owner.authority = 1;
    else if (checkedId == 2131690215)
      this.owner.authority = 0;
    else if (checkedId == 2131690216)
      this.owner.authority = 3;
    this.owner.saveButton.setEnabled(true);
  }
}
