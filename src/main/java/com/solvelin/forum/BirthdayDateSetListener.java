/*
 * Copies the date confirmed in the birthday dialog into the owning profile fragment's year, month
 * and day fields, keeping the month zero-based as the picker gives it.
 */
package com.solvelin.forum;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class BirthdayDateSetListener implements DatePickerDialog.OnDateSetListener {
    final UserProfileFragment owner;

    BirthdayDateSetListener(UserProfileFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
        owner.birthdayYear = year;
        owner.birthdayMonth = monthOfYear;
        owner.birthdayDay = dayOfMonth;
    }
}
