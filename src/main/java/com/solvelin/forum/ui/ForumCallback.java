package com.solvelin.forum.ui;

/**
 * Host of the forum screens. PostsFragment hands the forum name of a loaded thread to its activity
 * when that activity is a ForumNameListener, so the host takes it as its title.
 */
public interface ForumCallback extends ForumNameListener {
	@Override
	void onForumName(String name);
}
