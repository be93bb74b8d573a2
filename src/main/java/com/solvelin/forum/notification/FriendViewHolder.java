/*
 * Caches a friend row's avatar, name, time and overflow views so FriendListAdapter.getView can
 * rebind a recycled row without new lookups.
 */
package com.solvelin.forum.notification;

import android.widget.ImageButton;
import android.widget.TextView;

import com.solvelin.forum.commonview.RoundImageView;

class FriendViewHolder {

    final FriendListAdapter adapter;

    FriendViewHolder(FriendListAdapter a){
        adapter = a;
    }

    RoundImageView avatarView;
    TextView nameView;
    TextView timeView;
    ImageButton overflowButton;
}
