/*
 * Stores the position of the selected adapter item in the host UserProfileFragment's districtPos;
 * onNothingSelected is empty, so the previous position stays.
 */
package com.solvelin.forum;

import android.view.View;
import android.widget.AdapterView;

class ItemSelectListener implements AdapterView.OnItemSelectedListener {
    ItemSelectListener(UserProfileFragment fragment) {
        host = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        host.districtPos = position;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    private final UserProfileFragment host;
}
