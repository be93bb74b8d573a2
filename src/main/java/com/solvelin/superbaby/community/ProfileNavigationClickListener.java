/*
 * Handles the toolbar's back arrow on a member profile. If the fragment has a host listener, it
 * reports the fmtag_member_profile tag to it with no bundle.
 */
package com.solvelin.superbaby.community;

import android.view.View;

/**
 * Back button handler
 */
class ProfileNavigationClickListener
        implements View.OnClickListener {
    final MemberProfileFragment fragment;
    ProfileNavigationClickListener(MemberProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.listener != null) fragment.listener.onTaskResultTagged("fmtag_member_profile", null);
    }
}
