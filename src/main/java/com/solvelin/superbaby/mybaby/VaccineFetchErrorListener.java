package com.solvelin.superbaby.mybaby;

import com.solvelin.superbaby.R;

class VaccineFetchErrorListener implements com.a.a.x {
    final VaccineFragment fragment;

    VaccineFetchErrorListener(VaccineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(com.a.a.ad error) {
        int textResId;
        if (error instanceof com.a.a.ab) {
            textResId = R.string.error_load_data;
        } else {
            textResId = R.string.internal_error;
        }
        fragment.emptyText.setText(textResId);
        fragment.setStateVisibility(true, false, false);
    }
}
