/*
 * Callback a host implements to open the conversation with a chosen user.
 */
package com.solvelin.forum.pm;

public interface OnPmSelectedListener {
	void onPmSelected(String uid, String author);
}
