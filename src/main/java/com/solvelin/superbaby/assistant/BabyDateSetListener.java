package com.solvelin.superbaby.assistant;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * Stores the picked day as the baby's birthday (yyyy-MM-dd) and shows it on the button.
 */
class BabyDateSetListener implements DatePickerDialog.OnDateSetListener {
	final BabyProfileFragment fragment;

	BabyDateSetListener(BabyProfileFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month, day);
		fragment.birthday = new java.text.SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
		fragment.setBirthdayText(fragment.birthday);
	}
}
