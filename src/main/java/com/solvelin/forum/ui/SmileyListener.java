/*
 * Receives the smiley code a user tapped in SmileyFragment.
 */
package com.solvelin.forum.ui;

public interface SmileyListener {
	void onSmileySelected(String smileyText);
}
