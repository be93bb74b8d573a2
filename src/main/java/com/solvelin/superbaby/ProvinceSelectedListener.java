/*
 * Applies a province-spinner change to the profile fragment. It resets the city, maps the position
 * to a name in area_names, redraws the city controls for that region, and enables the update
 * button.
 */
package com.solvelin.superbaby;

import android.view.View;
import android.widget.AdapterView;

class ProvinceSelectedListener implements AdapterView.OnItemSelectedListener {

    final ProfileEditFragment owner;

    ProvinceSelectedListener(ProfileEditFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The first report after setSelection(provincePos) matches, so it keeps the restored city
        // instead of clearing it.
        if (position == owner.provincePos) return;//没有发生变化，不影响UI和UI关联的值
        owner.cityPos = 0;
        owner.city = "";
        String[] provinces = owner.getResources().getStringArray(R.array.area_names);
        owner.provincePos = position;
        // Spinner positions are offset by one from area_names; for example, position 0 reads
        // area_names[1].
        owner.province = provinces[position + 1];//RemARK position+1
        // 刷新区域的细节
        owner.showRegionDetails(owner.province);
        owner.setUpdateEnabled(true);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
