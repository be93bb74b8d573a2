/*
 * Date-set callback that writes the chosen year, month and day back into the picker that reported
 * them.
 */
package com.solvelin.superbaby.assistant;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class DatePickerListener implements DatePickerDialog.OnDateSetListener {
	final BabyProfileFragment owner;

	DatePickerListener(BabyProfileFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public void onDateSet(DatePicker picker, int year, int month, int day) {
		picker.updateDate(year, month, day);
	}
}
