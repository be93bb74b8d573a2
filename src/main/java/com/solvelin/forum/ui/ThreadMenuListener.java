/*
 * Toolbar menu handler for the thread screen: the share item calls shareThread and the favorite
 * item calls toggleFavorite.
 */
package com.solvelin.forum.ui;

import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.solvelin.forum.R;

class ThreadMenuListener implements Toolbar.OnMenuItemClickListener {

	final PostsFragment fragment;
	
	ThreadMenuListener(PostsFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public boolean onMenuItemClick(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_share) {
			fragment.shareThread();
		} else if (id == R.id.action_fav) {
			fragment.toggleFavorite();
		}
		// Returns true for every item, unknown ids included, which marks the click as handled.
		return true;
	}

}
