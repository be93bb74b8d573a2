/*
 * Shows a date picker whose positive button writes the chosen day into the owning
 * DataEntryFragment. It reads the day from the fragment's datePickerDialog, so the fragment must
 * set that field before the dialog is shown. The day is formatted with the fragment's dateFormat,
 * stored in its date field and shown on its date button.
 */
package com.solvelin.superbaby.assistant;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.Calendar;

class BabyDatePickerDialog extends DatePickerDialog {
    final DataEntryFragment fragment;
    BabyDatePickerDialog(DataEntryFragment fragment, Context context, OnDateSetListener dateSetListener, int year, int month, int day) {
        super(context, dateSetListener, year, month, day);
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        super.onClick(dialog, which);
        if(which == BUTTON_POSITIVE) {

            int year = fragment.datePickerDialog.getDatePicker().getYear();
            int month = fragment.datePickerDialog.getDatePicker().getMonth();
            int day = fragment.datePickerDialog.getDatePicker().getDayOfMonth();

            // clear() zeroes every field first, so the time of day is midnight and the formatted
            // text holds only the picked day, e.g. 2016-03-05; the month from the picker is
            // zero-based, as Calendar.set expects.
            Calendar c = Calendar.getInstance();
            c.clear();
            c.set(year, month, day);

            fragment.date = fragment.dateFormat.format(c.getTime());

            fragment.dateButton.setText(fragment.date);

        }
    }
}
