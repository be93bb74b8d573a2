/*
 * Handed to the picker dialog; on a set date it only moves the picker to that day, while
 * BabyDatePickerDialog.onClick writes the date text.
 */
package com.solvelin.superbaby.assistant;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class DateSetListener implements DatePickerDialog.OnDateSetListener {
    final DataEntryFragment fragment;
    DateSetListener(DataEntryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        view.updateDate(year, month, day);
    }
}
