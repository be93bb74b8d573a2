/*
 * Applies a city-spinner selection to the profile fragment. It maps the spinner position to a
 * stored value from the value array that matches the current province, then records the position
 * and enables the update button.
 */
package com.solvelin.superbaby;

import android.view.View;
import android.widget.AdapterView;

class CitySelectedListener implements AdapterView.OnItemSelectedListener {
    final ProfileEditFragment owner;

    CitySelectedListener(ProfileEditFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The spinner reports its initial selection after setSelection(cityPos), so a matching
        // position is ignored and does not count as an edit.
        if (position == owner.cityPos) return;//跟初始位置一样,不影响本地数据的变化
        // Position 0 means no city, so the stored value becomes empty; a province outside the six
        // known ones also gives an empty city.
        if (position == 0) owner.city = "";
        else {
            if (owner.province.equals("香港")) {
                owner.city = owner.getRegionItem(position, R.array.hk_district_values);
            } else if (owner.province.equals("台灣")) {
                owner.city = owner.getRegionItem(position, R.array.tw_district_values);
            } else if (owner.province.equals("美國")) {
                owner.city = owner.getRegionItem(position, R.array.us_state_values);
            } else if (owner.province.equals("澳洲")) {
                owner.city = owner.getRegionItem(position, R.array.au_state_values);
            } else if (owner.province.equals("馬來西亞")) {
                owner.city = owner.getRegionItem(position, R.array.my_state_values);
            } else if (owner.province.equals("中國大陸")) {
                owner.city = owner.getRegionItem(position, R.array.chn_province_values);
            } else owner.city = "";
        }
        // Saving the position makes a repeat report of the same item a no-op, and it is what
        // onSaveInstanceState and showRegionDetails restore from.
        owner.cityPos = position;
        owner.setUpdateEnabled(true);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
