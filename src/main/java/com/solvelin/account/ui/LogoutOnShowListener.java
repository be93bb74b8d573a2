/*
 * Dialog show listener that signs out of Facebook every time the login dialog appears. The next
 * Facebook login then starts without a session.
 */
package com.solvelin.account.ui;

import android.content.DialogInterface;

import com.facebook.login.LoginManager;

class LogoutOnShowListener implements DialogInterface.OnShowListener {

	final LoginDialogFragment dialog;
	
	LogoutOnShowListener(LoginDialogFragment dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onShow(DialogInterface dialog) {
		LoginManager.getInstance().logOut();
	}
}
