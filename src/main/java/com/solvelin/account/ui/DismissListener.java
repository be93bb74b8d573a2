/*
 * Callback for a host told the login dialog closed without handing off.
 */
package com.solvelin.account.ui;

public interface DismissListener {
	public void onLoginDismissed();
}
