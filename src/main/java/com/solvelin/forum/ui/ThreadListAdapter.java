/*
 * Binds the owning ThreadListFragment's threads list to ListView rows. It reads the list and
 * threadsType directly from the fragment instead of keeping a copy, so changes the fragment makes
 * appear after notifyDataSetInvalidated. getView inflates a row once and caches its text views in
 * a ThreadViewHolder stored as the row's tag. It then fills the row's author, relative date,
 * subject, last-reply line, counts and background from the ThreadData at that position.
 */
package com.solvelin.forum.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvelin.forum.R;
import com.solvelin.forum.data.ThreadData;
import com.solvelin.json.LibUtils;

class ThreadListAdapter extends BaseAdapter {
	final ThreadListFragment fragment;
	
	LayoutInflater inflater;
	Resources resources;
	
	
	public ThreadListAdapter(ThreadListFragment fragment, Context context) {
		super();
		this.fragment = fragment;
		
		resources = context.getResources();
		inflater = LayoutInflater.from(context);
	}
	
	/**
	 * pos must lie within fragment.threads; ArrayList.get throws otherwise.
	 */
	public ThreadData getThread(int pos) {
		return fragment.threads.get(pos);
	}


	@Override
	public int getCount() {
		return fragment.threads.size();
	}

	@Override
	public Object getItem(int pos) {
		return getThread(pos);
	}

	@Override
	public long getItemId(int id) {
		return 0;
	}

	
	@Override
	public View getView(int pos, View view, ViewGroup parent) {
		ThreadViewHolder holder;
		// A null view means the ListView has no recycled row to offer, so a new one is inflated
		// and its holder attached as the tag. Otherwise the holder cached on the recycled row is
		// reused.
		if(view == null) {
			view = inflater.inflate(R.layout.threadlist_item_layout, null);
			holder = new ThreadViewHolder(this);
			
			holder.authorText = (TextView) view.findViewById(R.id.ThreadItemAuthorTextView);
			holder.dateText = (TextView) view.findViewById(R.id.ThreadItemDatelineTextView);
			holder.subjectText = (TextView) view.findViewById(R.id.ThreadItemSubjectTextView);
			holder.lastReplyText = (TextView) view.findViewById(R.id.ThreadItemLastReplyTextView);
			holder.replyCountText = (TextView) view.findViewById(R.id.ThreadItemReplyTextView);
			holder.viewCountText = (TextView) view.findViewById(R.id.ThreadItemViewsTextView);
			
			view.setTag(holder);
		}
		else {
			holder = (ThreadViewHolder) view.getTag();
		}
		
		ThreadData td = getThread(pos);
		if (td != null) {
			// Type 2 lists hide the author. Type 1 and 3 lists show it, and must set it back to
			// VISIBLE because a recycled row may have been hidden earlier.
			if(fragment.threadsType == 2) {
				holder.authorText.setVisibility(View.GONE);
			} else {
				holder.authorText.setVisibility(View.VISIBLE);
				holder.authorText.setText(td.getAuthor());
			}
			
			// The localized time words from this array feed both relative-time helpers, for the
			// thread's dateline and for its last post.
			String[] timeItems = resources.getStringArray(R.array.text_array_time_ago);
			holder.dateText.setText(LibUtils.getRelativeTime(timeItems, td.getDateline()));
			holder.subjectText.setText(td.getSubject());
			
			String replyCount = td.getReplyCount();
			// The reply count is compared as a string. Exactly "0" hides the last-reply line. Any
			// other value, such as "3", fills text_lastreplay with the last poster and the
			// relative last-post time.
			if (!replyCount.equals("0")) {
				String lastReplyDate = LibUtils.getRelativeTimeWithClock(timeItems, td.getLastPost());
				holder.lastReplyText.setVisibility(View.VISIBLE);
				holder.lastReplyText.setText(String.format(fragment.getString(R.string.text_lastreplay), td.getLastPoster(), lastReplyDate));
			}
			else {
				holder.lastReplyText.setVisibility(View.GONE);
			}
			
			holder.replyCountText.setText(replyCount);
			holder.viewCountText.setText(td.getViewCount());
			
			// Only type 1 lists highlight rows whose sticky flag is "1". Every other row is reset
			// to transparent, so a recycled row never keeps a previous row's highlight.
			if (td.getSticky().equals("1") && fragment.threadsType == 1) {
				view.setBackgroundColor(resources.getColor(R.color.color_order_sticky));
			}
			else {
				view.setBackgroundColor(Color.TRANSPARENT);
			}
		}
		
		return view;
	}
}
