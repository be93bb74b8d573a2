package com.solvelin.superbaby.community;

import android.widget.Toast;

import com.solvelin.superbaby.R;

/**
 * Member list error handler
 */
class MemberListErrorListener implements com.android.volley.Response.ErrorListener {
    final MemberListFragment fragment;

    MemberListErrorListener(MemberListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        int errorId = R.string.general_error;
        // ServerError errors get the invalid-params text and all others the general one.
        if (error instanceof com.android.volley.ServerError) {
            errorId = R.string.invalid_params;
        }
        // With no members loaded (the first page, or one chosen with changePage) the message
        // takes the list's place. Later pages keep the loaded members and use a toast, which is
        // skipped once detached.
        if (fragment.members.isEmpty()) {
            fragment.infoText.setText(errorId);
            fragment.updateVisibility(true, false, false);
        } else {
            // show message in toast
            if (fragment.getActivity() != null) {
                Toast.makeText(fragment.getActivity(), errorId, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
