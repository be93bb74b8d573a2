/*
 * ThreadListFragment's host activity implements this to open a tapped forum thread by fid and tid.
 */
package com.solvelin.forum.ui;

public interface ThreadActionListener {
	void openThread(String fid, String tid);
}
