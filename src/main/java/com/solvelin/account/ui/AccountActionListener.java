package com.solvelin.account.ui;

/**
 * Account actions reported to the hosting LoginActivity. It is also the Tag that the web login
 * dialog keeps for its JavaScript bridge.
 */
public interface AccountActionListener extends Tag {
	public void onWebLoginClosed();
}
