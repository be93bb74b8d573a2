/*
 * Maps specialty spinner choices to codes for DoctorListFragment. Position 0 gives 0, so no
 * specialty is sent, and the hsb_doc_chinese_medicine, hsb_doc_dental and hsb_doc_primary labels
 * give 1, 2 and 3. A changed position is stored under "prev_doctor_search_specialty" and restarts
 * the search.
 */
package com.solvelin.superbaby.doctor;

import android.view.View;
import android.widget.AdapterView;

import com.solvelin.superbaby.R;

class SpecialtySelectedListener implements AdapterView.OnItemSelectedListener {
    final DoctorListFragment fragment;

    SpecialtySelectedListener(DoctorListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (position != fragment.specialtyPos) {
            // check selection item position
            if (position == 0) {
                fragment.specialty = 0;
            } else {
                String specialtyName = fragment.specialtyAdapter.getItemText(position);
                // Compared by label text, so a label matching none of the three keeps the previous
                // code. Example: picking the dental label sets 2, and with no keyword the next
                // request ends "&specialty=2".
                if (fragment.getString(R.string.hsb_doc_chinese_medicine).equals(specialtyName)) {
                    fragment.specialty = 1;
                } else if (fragment.getString(R.string.hsb_doc_dental).equals(specialtyName)) {
                    fragment.specialty = 2;
                } else if (fragment.getString(R.string.hsb_doc_primary).equals(specialtyName)) {
                    fragment.specialty = 3;
                }
            }
            fragment.prefs.edit().putInt("prev_doctor_search_specialty",
                    fragment.specialty).commit();
            fragment.specialtyPos = position;
            fragment.resetSearch();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
