/*
 * Forum screen that can open a member's profile above the forum in its ForumsFrameLayout. Opening
 * and closing the profile toggles the action bar, so it is hidden while the profile shows and
 * shown again after.
 */
package com.solvelin.superbaby.community;

import android.os.Bundle;
import android.support.v7.app.ActionBar;

import com.solvelin.forum.ui.ForumActivity;
import com.solvelin.superbaby.R;

public class MyPostActivity extends ForumActivity {
    /**
     * Flips the action bar between shown and hidden on each call. It does nothing when there is no
     * action bar, so callers must pair calls to keep the bar in step.
     */
    private void refreshListsIfNeeded() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            if (actionBar.isShowing()) {
                actionBar.hide();
            }
            else {
                actionBar.show();
            }
        }
    }

    @Override
    public void onTaskResult(String tag, Bundle result) {
        super.onTaskResult(tag, result);
        if (tag.equals("fm_tag_member_profile")) {
            if (result != null) {
                // The bar is toggled only when no profile is open yet, so opening a second profile
                // request does not flip it back.
                if (findFragment("fmtag_member_profile") == null) {
                    refreshListsIfNeeded();
                }
                showProfile(result.getString("user_name"),
                        result.getString("user_id"));
            }
        }
    }
    @Override
    public void onTaskResultTagged(String tag, Bundle result) {
        super.onTaskResultTagged(tag, result);
        if (tag.equals("fmtag_member_profile")) {
            getSupportFragmentManager().popBackStack();
            refreshListsIfNeeded();
        }
    }
    public void showProfile(String userName, String userId) {
        MemberProfileFragment fragment = (MemberProfileFragment)
                findFragment("fmtag_member_profile");
        if (fragment == null) {
            fragment = MemberProfileFragment.newInstance(userName, userId,
                    3);
            addFragmentToBackStack(fragment, R.id.ForumsFrameLayout,
                    "fmtag_member_profile", null);
        }
    }
    /**
     * Each back press toggles the action bar after the base class has handled the press.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        refreshListsIfNeeded();
    }
}
