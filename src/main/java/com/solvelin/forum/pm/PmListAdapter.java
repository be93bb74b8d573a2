/*
 * Binds the fragment's current page of conversations to list rows. It reads the fragment's pmList
 * and avatarLoader at call time, so it always shows what the response listener last copied in.
 * Rows are recycled through a ViewHolder kept as the view tag. Each row shows name, relative time,
 * last message and avatar, with unread conversations in bold.
 */
package com.solvelin.forum.pm;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvelin.json.LibUtils;
import com.solvelin.forum.R;
import com.solvelin.forum.data.PmData;

import de.hdodenhof.circleimageview.CircleImageView;

class PmListAdapter extends BaseAdapter {
	
	final PmListFragment fragment;
	
	private LayoutInflater inflater;
	
	private Resources resources;
	
	public PmListAdapter(PmListFragment fragment, Context context) {
		super();
		this.fragment = fragment;
		inflater = LayoutInflater.from(context);
		resources = context.getResources();
	}
	
	/**
	 * Indexes the fragment's list directly, so no separate copy has to be kept in sync.
	 */
	public PmData getPmData(int position) {
		return fragment.pmList.get(position);
	}

	@Override
	public int getCount() {
		return fragment.pmList.size();
	}

	@Override
	public Object getItem(int position) {
		return getPmData(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0; the click handler works from the position alone.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		// Child views are looked up only for a newly inflated row; recycled rows reuse the holder
		// stored in the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.pmlist_item_layout, null);
			holder = new ViewHolder(this);
			holder.avatarView = (CircleImageView)convertView.findViewById(R.id.PmlistItemAvatarImageView);
			holder.usernameView = (TextView)convertView.findViewById(R.id.PmlistItemUsernameText);
			holder.dateView = (TextView)convertView.findViewById(R.id.PmlistItemDateText);
			holder.lastMsgView = (TextView)convertView.findViewById(R.id.PmlistItemLastmsgText);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		PmData data = getPmData(position);
		if (data != null) {
			holder.usernameView.setText(data.getUsername());
			// The string array provides the localized phrases that getRelativeTime chooses from.
			String[] times = resources.getStringArray(R.array.text_array_time_ago);
			holder.dateView.setText(LibUtils.getRelativeTime(times, data.getTime()));
			
			String msg = data.getLastMessage();
			holder.lastMsgView.setText(msg);
			
			// Adds '#' and the current time, so each bind uses a URL that differs from earlier
			// ones.
			String avatarUrl = String.format("http://cdn.example/uc_server/avatar.php?uid=%s&size=middle", data.getUid()) + "#" + System.currentTimeMillis();
			fragment.avatarLoader.display(avatarUrl, holder.avatarView);
			
			// unread conversations show their last message in bold
			if (data.getUnreadFlag().equals("1")) {
				// Both branches set typeface and enabled state, because a recycled row may still
				// carry the other state.
				holder.lastMsgView.setTypeface(null, Typeface.BOLD);
				holder.lastMsgView.setEnabled(true);
			} else {
				holder.lastMsgView.setTypeface(null, Typeface.NORMAL);
				holder.lastMsgView.setEnabled(false);
			}
		}
		
		return convertView;
	}
	
}
