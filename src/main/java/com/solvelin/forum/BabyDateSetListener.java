/*
 * Copies the date chosen in the birthday picker into the profile's picker fields, with the month
 * zero-based; the birthday string is built later by updateBirthdayText.
 */
package com.solvelin.forum;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class BabyDateSetListener implements DatePickerDialog.OnDateSetListener {
    final BabyProfileFragment fragment;

    BabyDateSetListener(BabyProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDateSet(DatePicker datepicker, int year, int month, int day)
    {
        fragment.pickerYear = year;
        fragment.pickerMonth = month;
        fragment.pickerDay = day;
    }
}
