package com.solvelin.superbaby.mybaby;

import android.widget.Toast;

/**
 * An approve failure only toasts, and the screen stays open for another try.
 */
class ApproveErrorListener implements com.a.a.x {
    final FamilyRequestFragment fragment;

    ApproveErrorListener(FamilyRequestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(com.a.a.ad error) {
        int stringId = 2131165714;

        if (error instanceof com.a.a.n) {
            stringId = 2131165721;
        }

        if (fragment.getActivity() != null) {
            Toast.makeText(fragment.getActivity(), stringId, Toast.LENGTH_SHORT).show();
        }
    }
}
