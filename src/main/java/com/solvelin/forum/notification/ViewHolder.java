/*
 * Caches one notification row's views; NotificationAdapter stores it as the row's tag so recycled
 * rows skip view lookups.
 */
package com.solvelin.forum.notification;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holder for the convert view
 */
class ViewHolder
{
	LinearLayout				layout;
	TextView					noteText;
	TextView					timeText;

	final NotificationAdapter	adapter;

	ViewHolder(final NotificationAdapter adapter)
	{
		this.adapter = adapter;
	}

}
