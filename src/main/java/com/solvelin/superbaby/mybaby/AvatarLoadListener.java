/*
 * Puts a downloaded avatar bitmap on a parent tile, and uses the same mother-or-father placeholder
 * rule as the error listener when the response carries no bitmap.
 */
package com.solvelin.superbaby.mybaby;

import android.graphics.Bitmap;

import com.android.volley.Response;
import com.solvelin.superbaby.R;

import de.hdodenhof.circleimageview.CircleImageView;

class AvatarLoadListener implements Response.Listener<Bitmap> {
    final CircleImageView avatarView;
    final MyBabyFragment fragment;

    AvatarLoadListener(MyBabyFragment fragment, CircleImageView avatarView) {
        this.fragment = fragment;
        this.avatarView = avatarView;
    }

    @Override
    public void onResponse(Bitmap response) {
        // A null bitmap is treated like a failure, so the tile never keeps a stale or empty image.
        if (response != null) {
            avatarView.setImageBitmap(response);
        } else {
            // The check is by view: the fragment's motherAvatar gets the mother placeholder and
            // every other view gets the father placeholder.
            if (avatarView.equals(fragment.motherAvatar)) {
                avatarView.setImageResource(R.drawable.ic_mother_avatar);
            } else {
                avatarView.setImageResource(R.drawable.ic_father_avatar);
            }
        }
    }
}
