/*
 * Handles the server reply to a delete of a custom vaccine record. A result_code of 1 removes the
 * matching history entry and row from VaccineFragment, any other code shows the server's error
 * text as a toast, and a body that does not parse as JSON is ignored.
 */
package com.solvelin.superbaby.mybaby;

import android.text.TextUtils;
import android.widget.Toast;

import com.solvelin.json.LibUtils;

import org.json.JSONObject;

class VaccineDeleteListener implements com.android.volley.Response.Listener<String> {
    final VaccineFragment fragment;
    /**
     * The record id given to deleteVaccine, which removeCustomVaccine matches against each history
     * entry's getMinAge value; it is not a list position.
     */
    final int vaccineIndex;

    VaccineDeleteListener(VaccineFragment fragment, int index) {
        this.fragment = fragment;
        vaccineIndex = index;
    }

    @Override
    public void onResponse(String response) {
        JSONObject object = LibUtils.parseJsonObject(response);
        if (object != null) {
            int resultCode = LibUtils.getJsonInt(object, "result_code");
            if (resultCode == 1) {
                fragment.removeCustomVaccine(vaccineIndex);
            } else {
                String errorText = LibUtils.getJsonString(object, "errors");
                errorText = LibUtils.joinFirstArray(errorText);
                // The toast is shown only when the fragment is attached and the joined error text
                // is non-empty.
                if (fragment.getActivity() != null && !TextUtils.isEmpty(errorText)) {
                    Toast.makeText(fragment.getActivity(), errorText, Toast.LENGTH_SHORT)
                            .show();
                }
            }
        }
    }
}
