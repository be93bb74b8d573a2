/*
 * Reports a failed reject call as a short toast. It uses one string resource when the failure is a
 * NoConnectionError and another for every other error.
 */
package com.solvelin.superbaby.mybaby;

import android.widget.Toast;

class RejectErrorListener implements com.android.volley.Response.ErrorListener {
    final FamilyRequestFragment fragment;

    RejectErrorListener(FamilyRequestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        int stringId = 2131165714;

        if (error instanceof com.android.volley.NoConnectionError) {
            stringId = 2131165721;
        }

        // Skipped once the fragment is detached, because a toast needs the activity as its
        // context.
        if (fragment.getActivity() != null) {
            Toast.makeText(fragment.getActivity(), stringId, Toast.LENGTH_SHORT).show();
        }
    }
}
