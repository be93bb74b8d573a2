package com.solvelin.superbaby.mybaby;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.solvelin.superbaby.callback.DateUtils;

import java.util.Calendar;

class DatePickerConfirmDialog extends DatePickerDialog {
    final EditPhotoInfoFragment owner;

    DatePickerConfirmDialog(EditPhotoInfoFragment paramEditPhotoInfoFragment,
                            Context paramContext, OnDateSetListener paramOnDateSetListener, int paramInt1,
                            int paramInt2, int paramInt3) {
        super(paramContext, paramOnDateSetListener, paramInt1, paramInt2, paramInt3);
        owner = paramEditPhotoInfoFragment;
    }

    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        super.onClick(paramDialogInterface, paramInt);
        // -1 is DialogInterface.BUTTON_POSITIVE, so only a confirm changes the date.
        if (paramInt == -1) {
            int i = owner.datePicker.getDatePicker().getYear();
            int j = owner.datePicker.getDatePicker().getMonth();
            int k = owner.datePicker.getDatePicker().getDayOfMonth();
            Calendar localCalendar = Calendar.getInstance();
            // clear() drops the current time of day, so only the picked fields remain. Calendar
            // months are zero-based, so month 0 is formatted as "01".
            localCalendar.clear();
            localCalendar.set(i, j, k);
            owner.date = DateUtils.formatDate(localCalendar.getTime(), "yyyy-MM-dd");
            owner.dateText.setText(owner.date);
            owner.saveButton.setEnabled(true);
        }
    }
}
