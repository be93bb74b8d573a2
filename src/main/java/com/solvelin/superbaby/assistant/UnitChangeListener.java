/*
 * Handles the unit radio buttons of DataEntryFragment. It looks up the chosen unit string, stores
 * it in the fragment and in the preferences, then refreshes the input hint and the list so the
 * shown values are converted.
 */
package com.solvelin.superbaby.assistant;

import android.widget.RadioGroup;

import com.solvelin.superbaby.R;

class UnitChangeListener implements RadioGroup.OnCheckedChangeListener {

    final DataEntryFragment fragment;
    UnitChangeListener(DataEntryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        int resId;
        if (fragment.dataType == 2) {
            resId = R.array.data_weight_units;
        } else {
            resId = R.array.data_length_units;
        }

        // The first button maps to entry 0 of the units array and the second to entry 1; an
        // unknown id falls back to 0. This assumes the array order matches the metric-first labels
        // set in onViewCreated.
        int which = 0;
        if (checkedId == R.id.length_button) {
            which = 0;
        } else if (checkedId == R.id.weight_button) {
            which = 1;
        }

        String[] units = fragment.getResources().getStringArray(resId);
        fragment.unit = units[which];

        if (fragment.dataType == 2) {
            // commit writes at once, so a fragment created later reads the unit chosen here.
            fragment.preferences.edit().putString("pref_key_weight_unit", fragment.unit).commit();
        } else {
            fragment.preferences.edit().putString("pref_key_length_unit", fragment.unit).commit();
        }
        fragment.updateHintText();
        fragment.adapter.notifyDataSetChanged();
    }
}
