/*
 * Volley success listener that resets the activity's account state on any reply.
 */
package com.solvelin.account.ui;

import com.android.volley.Response;

class LoginSuccessListener implements Response.Listener<String> {

	final LoginActivity activity;
	
	LoginSuccessListener(LoginActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onResponse(String response) {
		activity.resetAccount();
	}
	
}
