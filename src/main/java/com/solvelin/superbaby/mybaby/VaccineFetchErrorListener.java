/*
 * Turns a failed vaccine fetch into the fragment's empty state: a ServerError shows the load-data
 * message and any other Volley error shows the internal-error message, after which only the empty
 * text stays visible.
 */
package com.solvelin.superbaby.mybaby;

import com.solvelin.superbaby.R;

class VaccineFetchErrorListener implements com.android.volley.Response.ErrorListener {
    final VaccineFragment fragment;

    VaccineFetchErrorListener(VaccineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        int textResId;
        if (error instanceof com.android.volley.ServerError) {
            textResId = R.string.error_load_data;
        } else {
            textResId = R.string.internal_error;
        }
        fragment.emptyText.setText(textResId);
        fragment.setStateVisibility(true, false, false);
    }
}
