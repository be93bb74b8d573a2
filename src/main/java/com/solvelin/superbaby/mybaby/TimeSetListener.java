/*
 * Stores the picked hour and minute on the owning fragment, where TimePickerConfirmDialog combines
 * them with the date text.
 */
package com.solvelin.superbaby.mybaby;

import android.widget.TimePicker;

class TimeSetListener implements android.app.TimePickerDialog.OnTimeSetListener {
    final EditPhotoInfoFragment owner;

    TimeSetListener(EditPhotoInfoFragment owner1) {
        this.owner = owner1;
    }

    public void onTimeSet(TimePicker picker, int hourOfDay, int minute) {
        this.owner.hour = hourOfDay;
        this.owner.minute = minute;
    }
}
