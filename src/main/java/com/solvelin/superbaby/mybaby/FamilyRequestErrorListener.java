package com.solvelin.superbaby.mybaby;

import android.view.View;

/**
 * Load failure hides the spinner and shows a message. A different string is used when the error is
 * a com.a.a.n.
 */
class FamilyRequestErrorListener implements com.a.a.x {
    final FamilyRequestFragment fragment;

    FamilyRequestErrorListener(FamilyRequestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(com.a.a.ad error) {
        int stringId = 2131165714;

        if (error instanceof com.a.a.n) {
            stringId = 2131165721;
        }

        fragment.progressBar.setVisibility(View.INVISIBLE);
        fragment.messageView.setVisibility(View.VISIBLE);
        fragment.messageView.setText(stringId);
    }
}
