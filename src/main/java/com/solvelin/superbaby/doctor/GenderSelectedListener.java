/*
 * Turns gender spinner choices into the codes DoctorListFragment sends: position 0 clears gender,
 * the male label gives "1" and the female label gives "2". A changed position is saved to
 * preferences and restarts the search; choosing the same position again does nothing.
 */
package com.solvelin.superbaby.doctor;

import android.view.View;
import android.widget.AdapterView;

import com.solvelin.superbaby.R;

class GenderSelectedListener implements AdapterView.OnItemSelectedListener {
    final DoctorListFragment fragment;

    GenderSelectedListener(DoctorListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (position != fragment.genderPos) {
            // check selection item position
            if (position == 0) {
                fragment.gender = "";
            } else {
                String genderName = fragment.genderAdapter.getItemText(position);
                // Matches by the displayed label, not by position; a label matching neither leaves
                // the previous gender value.
                if (fragment.getString(R.string.hsb_doc_tab_male).equals(genderName)) {
                    fragment.gender = "1";
                } else if (fragment.getString(R.string.hsb_doc_tab_female).equals(genderName)) {
                    fragment.gender = "2";
                }
            }

            fragment.prefs.edit().putString("prev_doctor_search_gender",
                    fragment.gender).commit();
            fragment.genderPos = position;
            fragment.resetSearch();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
