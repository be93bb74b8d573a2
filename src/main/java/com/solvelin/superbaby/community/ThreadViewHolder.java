/*
 * Caches the views of one item_thread row for ThreadListAdapter, found once at creation and filled
 * on every bind. The casts tie it to the layout: ivAvatar must be a CircleImageView, ivPicture an
 * ImageView whose parent is a LinearLayout, and rlReply a RelativeLayout.
 */
package com.solvelin.superbaby.community;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvelin.baselib.BaseViewHolder;
import com.solvelin.superbaby.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ThreadViewHolder extends BaseViewHolder {
    final ThreadListAdapter adapter;

    public final CircleImageView avatar;
    public final TextView title;
    public final TextView author;
    public final TextView summary;
    public final TextView lastReply;
    public final ImageView picture;
    public final RelativeLayout replyContainer;
    public final TextView replyCount;

    public ThreadViewHolder(ThreadListAdapter adapter, View itemView) {
        super(adapter, itemView);

        this.adapter = adapter;

        avatar = (CircleImageView) itemView.findViewById(R.id.ivAvatar);
        title = (TextView) itemView.findViewById(R.id.tvTitle);
        author = (TextView) itemView.findViewById(R.id.tvAuthor);
        summary = (TextView) itemView.findViewById(R.id.tvSummary);
        lastReply = (TextView) itemView.findViewById(R.id.tvLastReply);
        picture = (ImageView) itemView.findViewById(R.id.ivPicture);

        // replyContainer is the part that is shown or hidden, and replyCount carries just the
        // count text.
        replyContainer = (RelativeLayout) itemView.findViewById(R.id.rlReply);
        replyCount = (TextView) itemView.findViewById(R.id.tvCount);
    }
}
