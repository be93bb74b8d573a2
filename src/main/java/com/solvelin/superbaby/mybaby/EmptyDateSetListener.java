package com.solvelin.superbaby.mybaby;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class EmptyDateSetListener
  implements DatePickerDialog.OnDateSetListener
{
  final EditPhotoInfoFragment owner;

  EmptyDateSetListener(EditPhotoInfoFragment paramEditPhotoInfoFragment)
  {
    this.owner = paramEditPhotoInfoFragment;
  }

  /**
   * Does nothing. DatePickerConfirmDialog reads owner.datePicker itself when the positive button
   * is clicked.
   */
  public void onDateSet(DatePicker paramDatePicker, int paramInt1, int paramInt2, int paramInt3)
  {
  }
}
