/*
 * Date picker for the profile birthday that refreshes the owner's birthday text when its positive
 * button is pressed.
 */
package com.solvelin.forum;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;

class BirthdayPickerDialog2 extends DatePickerDialog {
    final UserProfileFragment owner;

    BirthdayPickerDialog2(UserProfileFragment owner, Context context, OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
        super(context, callBack, year, monthOfYear, dayOfMonth);
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // super.onClick delivers the picked date to the date-set listener first, so
        // updateBirthdayText reads the new year, month and day.
        super.onClick(dialog, which);
        if (which == DialogInterface.BUTTON_POSITIVE) {
            owner.updateBirthdayText();
        }
    }
}
