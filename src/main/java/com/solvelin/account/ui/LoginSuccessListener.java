package com.solvelin.account.ui;

import com.a.a.y;

/**
 * Resets the account whatever the response text says.
 */
class LoginSuccessListener implements y<String> {

	final LoginActivity activity;
	
	LoginSuccessListener(LoginActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void a(String response) {
		activity.resetAccount();
	}
	
}
