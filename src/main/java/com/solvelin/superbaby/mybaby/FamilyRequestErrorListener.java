package com.solvelin.superbaby.mybaby;

import android.view.View;

/**
 * Load failure hides the spinner and shows a message. A different string is used when the error is
 * a NoConnectionError.
 */
class FamilyRequestErrorListener implements com.android.volley.Response.ErrorListener {
    final FamilyRequestFragment fragment;

    FamilyRequestErrorListener(FamilyRequestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        int stringId = 2131165714;

        if (error instanceof com.android.volley.NoConnectionError) {
            stringId = 2131165721;
        }

        fragment.progressBar.setVisibility(View.INVISIBLE);
        fragment.messageView.setVisibility(View.VISIBLE);
        fragment.messageView.setText(stringId);
    }
}
