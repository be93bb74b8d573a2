/*
 * Date picker for the baby birthday that refreshes the profile's birthday text after a button
 * press.
 */
package com.solvelin.forum;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;

class BirthdayPickerDialog extends DatePickerDialog {
    final BabyProfileFragment fragment;

    BirthdayPickerDialog(BabyProfileFragment fragment, Context context, OnDateSetListener ondatesetlistener, int year, int month, int day)
    {
        super(context, ondatesetlistener, year, month, day);
        this.fragment = fragment;
    }

    @Override // android.app.DatePickerDialog, android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialoginterface, int which)
    {
        // The superclass runs first, so a confirmed date reaches the picker fields through the
        // date set listener before updateBirthdayText formats them.
        super.onClick(dialoginterface, which);
        fragment.updateBirthdayText();
    }
}
