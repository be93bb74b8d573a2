/*
 * Listens for the date chosen in the birthday picker, keeping a reference to the profile fragment,
 * but its callback body is empty; BirthdayPickerDialog applies the chosen date itself.
 */
package com.solvelin.superbaby;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class BirthdayDateListener implements DatePickerDialog.OnDateSetListener {

    final ProfileEditFragment owner;

    BirthdayDateListener(ProfileEditFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

    }
}
