/*
 * Host callback that receives the id and name of the forum chosen in ForumsFragment.
 */
package com.solvelin.forum.ui;

public interface OnForumSelectedListener {
	void onForumSelected(String id, String name);
}
