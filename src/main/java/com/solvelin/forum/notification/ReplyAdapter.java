/*
 * List adapter for the reply page that reads rows directly from UserReplyFragment.replies, so
 * changes to that list appear only after notifyDataSetChanged. Each row shows the thread title,
 * the post content with HTML tags removed, and a relative post time. A row's views are cached in a
 * ReplyViewHolder stored as its tag.
 */
package com.solvelin.forum.notification;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvelin.forum.R;
import com.solvelin.forum.data.ReplyData;
import com.solvelin.json.LibUtils;

class ReplyAdapter extends BaseAdapter {
    final UserReplyFragment fragment;

    private LayoutInflater inflater;
    private Resources resources;

    public ReplyAdapter(UserReplyFragment fragment, final Context context) {
        this.fragment = fragment;
        inflater = LayoutInflater.from(context);
        resources = context.getResources();
    }

    /**
     * Deletes everything from "<" to the next ">", so "<b>hi</b>" becomes "hi". Entities such as
     * &amp; are left as they are.
     */
    private String stripHtml(final String html) {
        return html.replaceAll("<[^>]*>", "");
    }

    public ReplyData getReply(int position) {
        return fragment.replies.get(position);
    }

    @Override
    public int getCount() {
        return fragment.replies.size();
    }

    @Override
    public Object getItem(int position) {
        return getReply(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so item ids do not tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReplyViewHolder holder;
        // A null convertView means no recycled row is available, so one is inflated and its three
        // TextViews are cached. Otherwise the holder stored in the tag is reused.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.userreply_item_layout, null);
            holder = new ReplyViewHolder(this);
            holder.titleText = (TextView) convertView.findViewById(R.id.UserReplyItemTitleText);
            holder.contentText = (TextView) convertView.findViewById(R.id.UserReplyItemContentText);
            holder.timeText = (TextView) convertView.findViewById(R.id.UserReplyItemTimeText);
            convertView.setTag(holder);
        } else {
            holder = (ReplyViewHolder) convertView.getTag();
        }

        ReplyData reply = getReply(position);
        if (reply != null) {
            holder.titleText.setText(reply.getThread().getTitle());
            holder.contentText.setText(stripHtml(reply.getPost().getContent()));
            // The time-ago string array from resources supplies the wording LibUtils uses to
            // format the post time.
            String time = LibUtils.getRelativeTimeWithClock(
                    resources.getStringArray(R.array.text_array_time_ago),
                    reply.getPost().getTime());
            holder.timeText.setText(time);
        }

        return convertView;
    }
}
