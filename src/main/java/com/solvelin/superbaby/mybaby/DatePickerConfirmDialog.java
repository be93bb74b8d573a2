/*
 * Date picker that, when its positive button (-1) is pressed, reads the date from the fragment's
 * datePicker dialog. It formats that date as yyyy-MM-dd into the fragment's date field and date
 * label, then enables saving.
 */
package com.solvelin.superbaby.mybaby;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.solvelin.superbaby.callback.DateUtils;

import java.util.Calendar;

class DatePickerConfirmDialog extends DatePickerDialog {
    final EditPhotoInfoFragment owner;

    DatePickerConfirmDialog(EditPhotoInfoFragment fragment,
                            Context context, OnDateSetListener listener, int year,
                            int month, int dayOfMonth) {
        super(context, listener, year, month, dayOfMonth);
        owner = fragment;
    }

    public void onClick(DialogInterface dialog, int which) {
        super.onClick(dialog, which);
        if (which == -1) {
            int i = owner.datePicker.getDatePicker().getYear();
            int j = owner.datePicker.getDatePicker().getMonth();
            int k = owner.datePicker.getDatePicker().getDayOfMonth();
            Calendar calendar = Calendar.getInstance();
            // clear() zeroes the time fields, so only year, month and day reach the formatted
            // text; month is the picker's zero-based value, as Calendar.set expects.
            calendar.clear();
            calendar.set(i, j, k);
            owner.date = DateUtils.formatDate(calendar.getTime(), "yyyy-MM-dd");
            owner.dateText.setText(owner.date);
            owner.saveButton.setEnabled(true);
        }
    }
}
