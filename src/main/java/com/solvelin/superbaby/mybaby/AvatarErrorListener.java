/*
 * Chooses a placeholder avatar after a network image request for a parent tile fails: the mother
 * placeholder for the mother tile, the father placeholder for any other view.
 */
package com.solvelin.superbaby.mybaby;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solvelin.superbaby.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Holds the fragment so the failed view can be compared with the fragment's motherAvatar when the
 * error arrives.
 */
class AvatarErrorListener implements Response.ErrorListener {
    final CircleImageView avatarView;
    final MyBabyFragment fragment;

    AvatarErrorListener(MyBabyFragment fragment, CircleImageView avatarView) {
        this.fragment = fragment;
        this.avatarView = avatarView;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The comparison works because MyBabyFragment gives this listener the same CircleImageView
        // it stores in motherAvatar.
        if (avatarView.equals(fragment.motherAvatar)) {
            avatarView.setImageResource(R.drawable.ic_mother_avatar);
        } else {
            avatarView.setImageResource(R.drawable.ic_father_avatar);
        }
    }
}
