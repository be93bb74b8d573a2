/*
 * Callback that receives the name of a forum as text.
 */
package com.solvelin.forum.ui;

public interface ForumNameListener {
	void onForumName(String name);
}
