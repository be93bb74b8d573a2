/*
 * Holds the six text views of one thread row. ThreadListAdapter stores it as the row's tag, so
 * each inflated row looks up its views only once.
 */
package com.solvelin.forum.ui;

import android.widget.TextView;

class ThreadViewHolder {
	final ThreadListAdapter adapter;
	
	TextView authorText;
	TextView dateText;
	TextView subjectText;
	TextView lastReplyText;
	TextView replyCountText;
	TextView viewCountText;
	
	
	ThreadViewHolder(ThreadListAdapter adapter) {
		super();
		this.adapter = adapter;
	}

}
