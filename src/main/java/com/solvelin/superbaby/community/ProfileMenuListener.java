/*
 * Handles the profile toolbar menu. "Post message" starts PmActivity with the shown member's id
 * and name as the author extras, and "add friend" opens the add-friend dialog for that member.
 */
package com.solvelin.superbaby.community;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.solvelin.forum.pm.PmActivity;
import com.solvelin.superbaby.R;

class ProfileMenuListener implements Toolbar.OnMenuItemClickListener {
    final MemberProfileFragment profileFragment;
    ProfileMenuListener(MemberProfileFragment f) {
        profileFragment = f;
    }
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_member_profile_post_message) {
            Intent intent = new Intent(profileFragment.getActivity(), PmActivity.class);
            intent.putExtra("author_id", profileFragment.userId);
            intent.putExtra("author", profileFragment.userName);
            profileFragment.startActivity(intent);
        } else if (id == R.id.menu_member_profile_add_friend) {
            profileFragment.showAddFriendDialog(profileFragment.userName);
        }
        // Reports every item as handled, including ones this listener does not act on.
        return true;
    }
}
