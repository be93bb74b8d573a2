/*
 * Feeds a chat-style list from the owning fragment's messages list, which it reads on every call
 * rather than holding a copy. Each row is either a bubble from the other party, whose author id
 * equals owner.toUid, or one of the user's own messages with a sent-state icon. Both kinds pass
 * the text through owner.session.parse and HtmlUtil.format. Link detection is turned on only when
 * owner.session.isSecureLink accepts the raw text. Each row also shows a relative time built from
 * the dateline and the time-ago unit strings.
 */
package com.solvelin.forum.pm;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvelin.forum.R;
import com.solvelin.forum.data.PmMsgData;
import com.solvelin.forum.util.HtmlUtil;
import com.solvelin.json.LibUtils;

class MessageListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private int bubbleMaxWidth;
    private String[] timeAgoUnits = null;
    final PmMessageFragment owner;

    public MessageListAdapter(PmMessageFragment owner, Context context) {
        this.owner = owner;
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Unit names are read once here and handed to every relative-time call in getView.
        timeAgoUnits = context.getResources().getStringArray(R.array.text_array_time_ago);
        // Bubbles may grow to three quarters of the screen width, e.g. 810 px on a 1080 px wide
        // screen.
        bubbleMaxWidth = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.75f);
    }

    public PmMsgData getPmMessage(int id) {
        return owner.messages.get(id);
    }

    @Override
    public int getCount() {
        return owner.messages.size();
    }

    @Override
    public Object getItem(int position) {
        return getPmMessage(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        PmMsgData message = getPmMessage(position);
        // A null message, or one with an empty author id, counts as the user's own (type 1).
        if (message != null && !TextUtils.isEmpty(message.getAuthorId())
                        && message.getAuthorId().equals(owner.toUid)) {
            return 0;
        }
        return 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        PmMsgData message = getPmMessage(position);

        // Reusing convertView works because the list keeps separate pools for the two types
        // reported by getViewTypeCount, so a reused view has this branch's layout.
        if (type == 0) {
            // msg from other people
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.msglist_item_fromother_layout, null);
            }

            TextView textView = (TextView) convertView.findViewById(R.id.OtherMsgText);
            textView.setMaxWidth(bubbleMaxWidth);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            // Setting LinkMovementMethod makes the view focusable; clearing that again lets the
            // row itself still take list clicks.
            textView.setFocusable(false);
            TextView timeText =(TextView) convertView.findViewById(R.id.OtherMsgTimeText);
            if (null != message) {
                // The bubble text comes from getMessage() and the timestamp from getDateline().
                // The text passes through the session parser before HTML formatting.
                SpannableStringBuilder spannable = owner.session.parse(message.getMessage());
                // The mask is set in both branches because a recycled view still carries the mask
                // of the row it showed before.
                if (owner.session.isSecureLink(message.getMessage())) {
                    textView.setAutoLinkMask(Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES);
                } else {
                    textView.setAutoLinkMask(0);
                }
                textView.setText(HtmlUtil.format(context, spannable));
                timeText.setText(LibUtils.getRelativeTimeWithClock(timeAgoUnits, message.getDateline()));
            }
        } else if (type > 0) {
            // msg by user
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.msglist_item_fromuser_layout, null);
            }
            TextView textView = (TextView) convertView.findViewById(R.id.UserMsgText);
            textView.setMaxWidth(bubbleMaxWidth);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setFocusable(false);
            TextView timeText =(TextView) convertView.findViewById(R.id.UserMsgTimeText);
            ImageView statusView =(ImageView) convertView.findViewById(R.id.UserSendStateImageView);

            if (null != message) {
                SpannableStringBuilder spannable = owner.session.parse(message.getMessage());
                if (owner.session.isSecureLink(message.getMessage())) {
                    textView.setAutoLinkMask(Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES);
                } else {
                    textView.setAutoLinkMask(0);
                }
                textView.setText(HtmlUtil.format(context, spannable));
                timeText.setText(LibUtils.getRelativeTimeWithClock(timeAgoUnits, message.getDateline()));
                // A message with a pm id gets the done icon; one without hides the icon, which
                // also clears it on a recycled row.
                if (!TextUtils.isEmpty(message.getPmId())) {
                    statusView.setVisibility(View.VISIBLE);
                    statusView.setImageResource(R.drawable.ic_action_done);
                } else {
                    statusView.setVisibility(View.GONE);
                }
            }
        }
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the two values getItemViewType can return, 0 and 1.
        return 2;
    }
}
