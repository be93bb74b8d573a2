/*
 * Reacts to district spinner choices in DoctorListFragment. A newly chosen position becomes a
 * district code, is saved to shared preferences under "prev_doctor_search_district", and restarts
 * the search from page one; picking the current position again does nothing.
 */
package com.solvelin.superbaby.doctor;

import android.view.View;
import android.widget.AdapterView;

import com.solvelin.forum.DistrictUtils;

class DistrictSelectedListener implements AdapterView.OnItemSelectedListener {
    final DoctorListFragment fragment;

    DistrictSelectedListener(DoctorListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The guard also absorbs the callback a spinner fires for the position set by setSelection
        // in onViewCreated, which would otherwise restart the search.
        if (position != fragment.districtPos) {
            // check selection item position
            if (position == 0) {
                fragment.district = "";
            } else {
                // Only region "hk" maps the displayed name to a code; position 0 and every other
                // region send an empty district.
                if (fragment.region.equals("hk")) {
                    String hsbDistrict = fragment.districtAdapter.getItemText(position);
                    // map district name into code
                    fragment.district = DistrictUtils.toCodeDistrict(
                            fragment.getResources(), hsbDistrict);
                } else {
                    // one for all
                    fragment.district = "";
                }
            }

            fragment.prefs.edit().putString("prev_doctor_search_district",
                    fragment.district).commit();
            fragment.districtPos = position;
            fragment.resetSearch();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
