/*
 * Feeds a ListView from the forums list owned by ForumsFragment and keeps no copy of its own,
 * reading the list on every call. Rows whose has-subforums flag is "1" are drawn as disabled
 * section headers that show only the name. All other rows are forum rows with a thread count,
 * last-post subject, author and relative time, plus a thumbnail fetched through the fragment's
 * image loader.
 */
package com.solvelin.forum.ui;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvelin.json.LibUtils;
import com.solvelin.forum.R;
import com.solvelin.forum.data.ForumData;

class ForumsAdapter extends BaseAdapter {
	
	final ForumsFragment fragment;
	private Resources resources;
	private LayoutInflater inflater;
	
	public ForumsAdapter(ForumsFragment fragment, Context context) {
		this.fragment = fragment;
		resources = context.getResources();
		inflater = LayoutInflater.from(context);
	}
	
	public ForumData getForum(int position) {
		return fragment.forums.get(position);
	}

	@Override
	public int getCount() {
		return fragment.forums.size();
	}

	@Override
	public Object getItem(int position) {
		return getForum(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever the list changes.
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Type 0 is a header row and type 1 is a forum row, matching getItemViewType, so ListView
		// recycles each kind separately.
		return 2;
	}
	
	@Override
	public boolean isEnabled(int position) {
		int viewType = getItemViewType(position);
		boolean result = true;
		// Header rows (type 0) are disabled, which keeps onItemClick from firing for them.
		if(viewType == 0){
			result = false;
		}
		return result;
	}
	
	@Override
	public int getItemViewType(int position) {
		int result = -1;
		ForumData data = getForum(position);
		// getHasSubforums() must not be null here.
		if(data.getHasSubforums().equals("1")){
			result = 0;
		} else{
			result = 1;
		}
		return result;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		View view = null;
		ForumData data = getForum(position);
		if (type == 0) {
			// ListView hands back only a convertView of the same type, so a recycled header view
			// is never bound as a forum row.
			view = convertView;
	        if(view == null){
	        	view = inflater.inflate(R.layout.forumslist_item_div_layout, null);
	        }
			TextView titleTextView = (TextView) view.findViewById(R.id.ForumItemDivTitleTextView);
			titleTextView.setText(data.getName());
		}else{
			view = convertView;
	        if(view == null){
	        	view = inflater.inflate(R.layout.forumslist_item_layout, null);
	        }
			ImageView imageView = (ImageView) view
					.findViewById(R.id.ForumItemImageView);
			TextView nameTextView = (TextView) view
					.findViewById(R.id.ForumItemNameTextView);
			TextView threadsTextView = (TextView) view
					.findViewById(R.id.ForumItemThreadsTextView);
			TextView lastpostSubjectTextView = (TextView) view
					.findViewById(R.id.ForumItemLastpostSubjectTextView);
			TextView lastpostAuthorTextView = (TextView) view
					.findViewById(R.id.ForumItemLastpostAuthorTextView);
			TextView lastpostTimeTextView = (TextView) view
					.findViewById(R.id.ForumItemLastpostTimeTextView);

			nameTextView.setText(data.getName());
			threadsTextView.setText(data.getThreads());
			lastpostSubjectTextView.setText(data.getLastPostSubject());
			lastpostAuthorTextView.setText(data.getLastPostAuthor());
			lastpostTimeTextView.setText(LibUtils.getRelativeTime(resources.getStringArray(R.array.text_array_time_ago), data.getLastPostTime()));
			// The thumbnail URL is the forum id placed into a fixed path. The fragment's loader
			// puts the image into this row's ImageView.
			String url = String.format("http://cdn.service.example/thumb/forum/%s",
					data.getFid());
			
			fragment.imageLoader.display(url, imageView);
		}
		return view;
	}

}
