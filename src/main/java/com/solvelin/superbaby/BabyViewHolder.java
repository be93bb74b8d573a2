/*
 * Caches the four child views of one baby row so a recycled row skips its findViewById lookups.
 */
package com.solvelin.superbaby;

import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

class BabyViewHolder {
    final BabyListAdapter owner;

    BabyViewHolder(BabyListAdapter activity) {
        this.owner = activity;
    }

    CircleImageView avatarView;
    TextView nameView;
    TextView statusView;
    TextView detailView;
}
