/*
 * Caches the four child views of one conversation row, so recycled rows skip findViewById.
 */
package com.solvelin.forum.pm;

import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

class ViewHolder {
	
	final PmListAdapter adapter;
	
	ViewHolder(PmListAdapter adapter) {
		this.adapter = adapter;
	}
	
	CircleImageView avatarView;
	
	TextView usernameView;
	
	TextView dateView;
	
	TextView lastMsgView;
	
}
