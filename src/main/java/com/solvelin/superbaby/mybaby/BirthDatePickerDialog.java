/*
 * Checks a date chosen in this picker against the birthday held by the owning VaccineEditDialog.
 * An accepted date is stored as text in that fragment's receivedDate, shown in its date label and
 * may enable the dialog's positive button. A date before the birthday only shows a short toast.
 * Only the positive button is handled; other buttons do nothing here.
 */
package com.solvelin.superbaby.mybaby;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.Toast;

import com.solvelin.superbaby.R;
import com.solvelin.superbaby.callback.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

class BirthDatePickerDialog extends DatePickerDialog {
    final VaccineEditDialog fragment;

    BirthDatePickerDialog(VaccineEditDialog dx1, Context context, OnDateSetListener listener, int year, int month, int dayOfMonth) {
        super(context, listener, year, month, dayOfMonth);
      this.fragment = dx1;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            int year = ((DatePickerDialog) dialog).getDatePicker().getYear();
            int month = ((DatePickerDialog) dialog).getDatePicker().getMonth();
            int day = ((DatePickerDialog) dialog).getDatePicker().getDayOfMonth();

            Calendar calendar = Calendar.getInstance();
            // Clearing first drops the current time of day, so the value is midnight and compares
            // fairly with the birthday parsed from a yyyy-MM-dd string.
            calendar.clear();
            calendar.set(year, month, day);


            long ref = DateUtils.parseDateMillis("yyyy-MM-dd", fragment.birthday);
            // The birthday itself passes: with birthday 2020-05-01, picking 2020-05-01 is accepted
            // and 2020-04-30 is rejected.
            if (calendar.getTimeInMillis() >= ref) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                fragment.receivedDate = sdf.format(calendar.getTime());
                String result = String.format(fragment.getString(R.string.vaccine_done_date), fragment.receivedDate);

                fragment.dateView.setText(result);
                // Type 3 also needs a non-empty name before saving is allowed; other types enable
                // it only when the selected position is 0.
                if (fragment.dlgType == 3) {
                    if (!TextUtils.isEmpty(fragment.nameEdit.getEditableText().toString())) {
                        ((AlertDialog) fragment.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
                    }
                } else {
                    if (fragment.vaccineItem.getSelectedPosition() == 0) {
                        ((AlertDialog) fragment.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
                    }
                }
            } else {
                // getActivity can be null once the fragment is detached, so the toast is skipped
                // then.
                if (fragment.getActivity() != null) {
                    Toast toast = Toast.makeText(fragment.getActivity(), R.string.invalid_date, Toast.LENGTH_SHORT);
                    toast.show();
                }
            }
        }
    }
}
