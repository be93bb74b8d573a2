/*
 * Holds the three TextViews of one reply row, so ReplyAdapter finds them only once.
 */
package com.solvelin.forum.notification;

import android.widget.TextView;

class ReplyViewHolder {
    final ReplyAdapter adapter;

    TextView titleText;
    TextView contentText;
    TextView timeText;

    ReplyViewHolder(ReplyAdapter adapter) {
        this.adapter = adapter;
    }
}
