/*
 * Date-set callback that ignores the picked date; it only keeps a reference to the owning
 * photo-info fragment.
 */
package com.solvelin.superbaby.mybaby;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class EmptyDateSetListener
  implements DatePickerDialog.OnDateSetListener
{
  final EditPhotoInfoFragment owner;

  EmptyDateSetListener(EditPhotoInfoFragment fragment)
  {
    this.owner = fragment;
  }

  public void onDateSet(DatePicker view, int year, int month, int dayOfMonth)
  {
  }
}
