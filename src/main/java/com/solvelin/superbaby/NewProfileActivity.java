package com.solvelin.superbaby;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.solvelin.forum.AvatarEditCallback;
import com.solvelin.forum.AvatarEditFragment;
import com.solvelin.forum.ErrorCallback;
import com.solvelin.forum.notification.FriendListFragment;
import com.solvelin.forum.notification.UserReplyFragment;
import com.solvelin.forum.ui.ThreadListFragment;
import com.solvelin.superbaby.bookmark.UserBookmarkFragment;
import com.solvelin.superbaby.community.MyPostActivity;

/**
 * The user's own profile, started by class name from forum/UserInfoFragment with the extras
 * account_id and user_name. It shows UserProfileFragment and opens the profile editor, the avatar
 * editor, the bookmark list, my topics, replies and favourite threads and the friend lists (type 1
 * friends, 2 friend requests, 3 blacklist, as FriendListFragment reads it) over it; each page
 * brings its own toolbar. A page's back arrow
 * (onTaskResultBundle) closes the page on top, or the screen when the profile is on top.
 */
public class NewProfileActivity extends TitledFragmentActivity implements AvatarEditCallback, ErrorCallback {

    private UserProfileFragment getProfileFragment() {
        return (UserProfileFragment) findFragmentByTag("fmtag_user_profile");
    }

    /** Pages go on the back stack over the profile; one of each at a time. */
    private void showPage(Fragment page, String tag) {
        if (findFragmentByTag(tag) == null) {
            addFragmentToBackStack(page, R.id.NewProfileFrameLayout, tag, null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_profile);
        fragmentId = R.id.NewProfileFrameLayout;

        if (getProfileFragment() == null) {
            Intent intent = getIntent();
            addFragment(UserProfileFragment.newInstance(intent.getStringExtra("account_id"),
                    intent.getStringExtra("user_name")), R.id.NewProfileFrameLayout, "fmtag_user_profile");
        }
    }

    @Override
    public void onTaskResult(String tag, Bundle extra) {
        super.onTaskResult(tag, extra);
        if ("fmtag_edit_profile".equals(tag)) {
            showPage(ProfileEditFragment.newInstance(extra.getString("gender"), extra.getString("birthday"),
                    extra.getString("province"), extra.getString("city")), "fmtag_edit_profile");
        } else if ("fm_tag_edit_avatar".equals(tag)) {
            showPage(AvatarEditFragment.newInstance(), "fm_tag_edit_avatar");
        } else if ("fmtag_user_bookmark".equals(tag)) {
            showPage(UserBookmarkFragment.newInstance(getString(R.string.title_bookmarks)), "fmtag_user_bookmark");
        } else if ("fmtag_user_thread".equals(tag)) {
            showPage(ThreadListFragment.newMyTopicsInstance(), tag);
        } else if ("fmtag_user_fav_thread".equals(tag)) {
            showPage(ThreadListFragment.newMyFavInstance(), tag);
        } else if ("fmtag_user_reply".equals(tag)) {
            showPage(UserReplyFragment.newInstance(), tag);
        } else if ("fmtag_user_friend".equals(tag)) {
            showPage(FriendListFragment.newInstance(extra.getInt("type")), tag);
        } else if ("activity_tag_my_post".equals(tag) || "activity_tag_my_reply".equals(tag)) {
            // A thread or reply picked in those lists opens in the post screen.
            startActivity(new Intent(this, MyPostActivity.class).putExtras(extra));
        }
    }

    /** The profile editor saved the profile: back to the profile, which loads it again. */
    @Override
    public void onTaskResultTagged(String tag, Bundle extra) {
        super.onTaskResultTagged(tag, extra);
        if ("fmtag_edit_profile".equals(tag)) {
            getSupportFragmentManager().popBackStack();
            UserProfileFragment profile = getProfileFragment();
            if (profile != null) {
                profile.reloadProfile();
            }
        }
    }

    /** The new avatar is uploaded. */
    @Override
    public void onEditFinished() {
        UserProfileFragment profile = getProfileFragment();
        if (profile != null) {
            profile.refreshAvatar();
        }
    }

    /** The avatar editor is closed. */
    @Override
    public void onProfileStepDone(String tag) {
        getSupportFragmentManager().popBackStack();
    }

    /**
     * Confirmed logout: the server session ends, and resetAccount follows either way. The friend
     * list's remove and blacklist confirms go to the list, as in PmActivity.
     */
    @Override
    public void onPositive(String tag) {
        super.onPositive(tag);
        FriendListFragment friends = (FriendListFragment) findFragmentByTag("fmtag_user_friend");
        if ("dlg_tag_logout".equals(tag)) {
            fetchServerInfo();
        } else if (friends != null && "dlg_tag_unfriend".equals(tag)) {
            friends.unfriend();
        } else if (friends != null && "dlg_tag_add_blacklist".equals(tag)) {
            friends.blacklistFriend();
        }
    }

    @Override
    protected void resetAccount() {
        super.resetAccount();
        // The home screen updates its login panel when it resumes.
        getPrefs().edit().putBoolean("UpdateLoginState", true).commit();
        finish();
    }
}
