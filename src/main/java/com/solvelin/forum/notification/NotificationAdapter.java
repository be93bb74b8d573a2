/*
 * Feeds NotificationFragment's notifications list to a ListView, reading the owner's list on every
 * call instead of keeping a copy. Each row shows the note and time. Unread notes get a different
 * background and bold styled text, and notes of type post, friend or family have their leading
 * user name styled with the owner's spans. Row views are recycled through ViewHolder tags.
 */
package com.solvelin.forum.notification;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvelin.forum.R;
import com.solvelin.forum.data.NotificationData;
import com.solvelin.forum.util.SpannableUtil;

/**
 * Notification Adapter for the List view
 */
class NotificationAdapter extends BaseAdapter
{
	private LayoutInflater			inflater;
	private Resources				resources;

	final NotificationFragment		owner;

	public NotificationAdapter(final NotificationFragment owner, final Context context)
	{
		super();
		this.owner = owner;

		this.inflater = LayoutInflater.from(context);
		this.resources = context.getResources();
	}

	@Override
	public int getCount()
	{
		return this.owner.notifications.size();
	}

	public NotificationData getNotification(final int position)
	{
		return this.owner.notifications.get(position);
	}

	@Override
	public Object getItem(final int position)
	{
		return getNotification(position);
	}

	/**
	 * Every row reports id 0, so ids cannot tell rows apart.
	 */
	@Override
	public long getItemId(final int position)
	{
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent)
	{
		// A recycled convertView carries its ViewHolder in its tag, so findViewById runs only for
		// newly inflated rows.
		ViewHolder holder;
		if (convertView == null)
		{
			convertView = this.inflater.inflate(R.layout.notificationlist_item_layout, null);
			holder = new ViewHolder(this);
			holder.layout = (LinearLayout) convertView.findViewById(R.id.NotificationItemLayout);
			holder.noteText = (TextView) convertView.findViewById(R.id.NotificationItemNoteText);
			holder.timeText = (TextView) convertView.findViewById(R.id.NotificationItemTimeText);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		final NotificationData data = getNotification(position);
		if (data != null)
		{
			// A read flag of "0" selects the read background; any other value, null included,
			// counts as unread.
			if ("0".equals(data.getReadFlag()))
			{
				holder.layout.setBackgroundColor(this.resources.getColor(R.color.color_bg_read));
			}
			else
			{
				holder.layout.setBackgroundColor(this.resources.getColor(R.color.color_bg_notread));
			}
			// The first space ends the user name. Example: type post with note "alice replied
			// hello there" gives firstIndex 5 and secondIndex 13, so "alice" gets spans, "
			// replied" stays plain and " hello there" gets textSpans. For friend and family only
			// the name is styled.
			final int firstIndex = data.getNote().indexOf(" ");
			if (!(firstIndex == -1)
					&& ("post".equals(data.getType())
							|| "friend".equals(data.getType()) || "family".equals(data.getType())))
			{
				final int secondIndex = data.getNote().indexOf(" ", firstIndex + 1);
				final SpannableStringBuilder userName = SpannableUtil.createSpannedText(data.getNote().substring(0, firstIndex), this.owner.spans);
				if ((secondIndex == -1) || "friend".equals(data.getType()) || "family".equals(data.getType()))
				{
					// only the user name is styled, the rest stays plain
					userName.append(data.getNote().substring(firstIndex));
				}
				else
				{
					// user name and message are styled, the action between them stays plain
					final String action = data.getNote().substring(firstIndex, secondIndex);
					final SpannableStringBuilder msg = SpannableUtil.createSpannedText(data.getNote().substring(secondIndex), this.owner.textSpans);
					userName.append(action).append(msg);
				}
				// Styled notes are bold while unread; plain notes are always normal weight.
				if ("0".equals(data.getReadFlag()))
				{
					holder.noteText.setTypeface(null, Typeface.NORMAL);
				}
				else
				{
					holder.noteText.setTypeface(null, Typeface.BOLD);
				}
				holder.noteText.setText(userName);
			}
			else
			{
				holder.noteText.setTypeface(null, Typeface.NORMAL);
				holder.noteText.setText(data.getNote());
			}
			holder.timeText.setText(data.getTime());
		}
		return convertView;
	}

}
