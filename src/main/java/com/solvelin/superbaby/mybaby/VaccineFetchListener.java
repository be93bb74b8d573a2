/*
 * Parses a successful vaccine fetch into VaccineFragment.vaccineData. It then either renders the
 * rows and aligns their check boxes with the data, or, when nothing was parsed, shows the vaccine
 * load error in the empty state.
 */
package com.solvelin.superbaby.mybaby;

import com.solvelin.json.LibUtils;
import com.solvelin.superbaby.R;
import com.solvelin.superbaby.data.DataParser;

import org.json.JSONObject;

class VaccineFetchListener implements com.android.volley.Response.Listener<String> {
    final VaccineFragment fragment;

    VaccineFetchListener(VaccineFragment charityFragment) {
        fragment = charityFragment;
    }

    @Override
    public void onResponse(String response) {
        JSONObject object = LibUtils.parseJsonObject(response);
        if (object != null) {
            String jsonString = LibUtils.getJsonString(object, "result");
            fragment.vaccineData = DataParser.parseVaccine(jsonString);
        }
        // A body that does not parse leaves vaccineData untouched, so this test sees whatever
        // value the field held before.
        if (fragment.vaccineData != null) {
            fragment.renderList();
            // This call must come after renderList, because syncCheckStates reads the child views
            // that renderList builds.
            fragment.syncCheckStates();
            fragment.setStateVisibility(false, false, true);
        } else {
            fragment.emptyText.setText(R.string.error_load_vaccine);
            fragment.setStateVisibility(true, false, false);
        }
    }
}
