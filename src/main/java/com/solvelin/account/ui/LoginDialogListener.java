/*
 * Host callbacks for a credential login or register request.
 */
package com.solvelin.account.ui;

public interface LoginDialogListener {
	public void onLoginRequested(String username, String password);
	public void onRegisterRequested();
}
