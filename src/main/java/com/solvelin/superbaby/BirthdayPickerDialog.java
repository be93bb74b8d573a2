/*
 * Date picker dialog for the profile birthday. When the user confirms, it reads the picked date
 * back from the fragment's dialog, formats it as yyyy-MM-dd, stores and displays it, and enables
 * the update button.
 */
package com.solvelin.superbaby;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.solvelin.superbaby.callback.DateUtils;

import java.util.Calendar;

class BirthdayPickerDialog extends DatePickerDialog {

    final ProfileEditFragment owner;

    BirthdayPickerDialog(ProfileEditFragment owner, Context context,
                         OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
        super(context, callBack, year, monthOfYear, dayOfMonth);
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        super.onClick(dialog, which);
        // Only the positive button changes the birthday; cancelling or dismissing leaves the
        // fragment's value untouched.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            int year = owner.birthdayDialog.getDatePicker().getYear();
            int month = owner.birthdayDialog.getDatePicker().getMonth();
            int day = owner.birthdayDialog.getDatePicker().getDayOfMonth();
            Calendar calendar = Calendar.getInstance();
            // Clearing first zeroes the time and other fields, so the formatted text depends only
            // on the picked year, month and day.
            calendar.clear();
            calendar.set(year, month, day);
            owner.birthday = DateUtils.formatDate(calendar.getTime(), "yyyy-MM-dd");
            owner.birthdayText.setText(owner.birthday);
            owner.setUpdateEnabled(true);
        }
    }
}
