/*
 * Reports a failed delete request by showing a short generic error toast, and leaves the vaccine
 * rows unchanged.
 */
package com.solvelin.superbaby.mybaby;

import android.widget.Toast;

import com.solvelin.superbaby.R;

class VaccineDeleteErrorListener implements com.android.volley.Response.ErrorListener {
    final VaccineFragment fragment;

    VaccineDeleteErrorListener(VaccineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        // Skipped while the fragment is detached, because the toast needs an attached activity as
        // its context.
        if (fragment.getActivity() != null) {
            Toast.makeText(fragment.getActivity(), R.string.internal_error,
                    Toast.LENGTH_SHORT).show();
        }
    }
}
