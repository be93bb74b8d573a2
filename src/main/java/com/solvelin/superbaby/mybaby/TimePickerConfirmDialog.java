/*
 * Time picker that, when confirmed, writes the chosen time as HH:mm:ss into the fragment's time
 * field and time label, then enables saving.
 */
package com.solvelin.superbaby.mybaby;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.solvelin.superbaby.callback.DateUtils;

import java.util.Calendar;

class TimePickerConfirmDialog extends TimePickerDialog {
    final EditPhotoInfoFragment owner;

    TimePickerConfirmDialog(EditPhotoInfoFragment fragment,
                            Context context, TimePickerDialog.OnTimeSetListener listener,
                            int hourOfDay, int minute, boolean is24HourView) {
        super(context, listener, hourOfDay, minute,
                is24HourView);
        this.owner = fragment;
    }

    public void onClick(DialogInterface dialog, int which) {
        // super.onClick runs first because on the positive button it calls the listener passed in,
        // which for TimeSetListener updates owner.hour and owner.minute before they are read
        // below.
        super.onClick(dialog, which);
        if (which == -1) {
            String str = this.owner.dateText.getText().toString();
            // 1, 2 and 5 are the values of Calendar.YEAR, MONTH and DAY_OF_MONTH; the date is
            // taken from the label text in yyyy-MM-dd form.
            int i = DateUtils.getDateField(1, "yyyy-MM-dd", str);
            int j = DateUtils.getDateField(2, "yyyy-MM-dd", str);
            int k = DateUtils.getDateField(5, "yyyy-MM-dd", str);
            Calendar calendar = Calendar.getInstance();
            calendar.clear();
            calendar.set(i, j, k, this.owner.hour, this.owner.minute);
            // clear() leaves seconds at zero, so 9:05 becomes 09:05:00; only the time part of the
            // built date is kept.
            this.owner.time = DateUtils.formatDate(calendar.getTime(), "HH:mm:ss");
            this.owner.timeText.setText(this.owner.time);
            this.owner.saveButton.setEnabled(true);
        }
    }
}
