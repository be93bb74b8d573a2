/*
 * Replaces the stock date-set handling with its own positive-button check, which writes the picked
 * date back into the owning MilestoneEditDialog only when it is on or after the baby's birthday.
 * It then redraws the dialog's date label and may enable that dialog's OK button. An earlier date
 * leaves the edit dialog's date unchanged and shows a toast instead.
 */
package com.solvelin.superbaby.mybaby;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.widget.Toast;

import com.solvelin.superbaby.R;
import com.solvelin.superbaby.callback.DateUtils;
import com.solvelin.forum.util.SpannableUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;

// ** private classes **
class BirthdayDatePickerDialog extends DatePickerDialog {

    /**
     * Owning edit dialog whose date, label, inputs and OK button this picker reads and writes
     * directly.
     */
    final MilestoneEditDialog fragment;

    BirthdayDatePickerDialog(MilestoneEditDialog fragment,
                             Context context,
                             OnDateSetListener listener,
                             int year, int monthOfYear, int dayOfMonth) {
        super(context, listener, year, monthOfYear, dayOfMonth);
        this.fragment = fragment;
    }

    /**
     * The dialog is built with a null listener in showDatePicker, so this override is the only
     * place the chosen date is acted on; other buttons fall through and change nothing.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == BUTTON_POSITIVE) {
            int year = ((DatePickerDialog) dialog).getDatePicker().getYear();
            int month = ((DatePickerDialog) dialog).getDatePicker().getMonth();
            int dayOfMonth = ((DatePickerDialog) dialog).getDatePicker().getDayOfMonth();

            Calendar calendar = Calendar.getInstance();
            // clear() drops the current time of day, so d1 is the start of the picked day and can
            // be compared with the birthday in milliseconds.
            calendar.clear();
            calendar.set(year, month, dayOfMonth);

            long d1 = calendar.getTimeInMillis();
            long d2 = DateUtils.parseDateMillis("yyyy-MM-dd", fragment.birthday);

            String date;
            // Equality is accepted, so a milestone dated on the birthday itself is valid.
            if (d1 >= d2) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                fragment.date = sdf.format(calendar.getTime());

                SpannableStringBuilder ssb = new SpannableStringBuilder(fragment.getString(R.string.milestone_date) + " ");
                ssb.append(SpannableUtil.createSpannedText(fragment.date, fragment.highlightSpan));
                fragment.dateView.setText(ssb);

                // For type 1 OK is enabled only once a name has been typed; for other types only
                // when the record has no baby-milestone id yet. Neither branch disables the
                // button.
                if (fragment.dialogType == 1) {
                    date = fragment.nameInput.getEditableText().toString();
                    if (!TextUtils.isEmpty(date)) {
                        AlertDialog alert = (AlertDialog) fragment.getDialog();
                        alert.getButton(BUTTON_POSITIVE).setEnabled(true);
                    }
                } else {
                    if (fragment.milestone.getBabyMilestoneId() == 0) {
                        AlertDialog alert = (AlertDialog) fragment.getDialog();
                        alert.getButton(BUTTON_POSITIVE).setEnabled(true);
                    }
                }

            } else {
                // getActivity() is null once the fragment is detached, and the toast needs a
                // context.
                if (fragment.getActivity() != null) {
                    Toast.makeText(fragment.getActivity(), R.string.milestone_date_invalid,
                            Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

}
