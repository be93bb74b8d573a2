/*
 * Volley listener for the login-check reply. A reply of "0" counts as failure and falls back to
 * the saved account while loginCheckStep is 1; any other reply reports the link result.
 */
package com.solvelin.account.ui;

import android.util.Log;

import com.android.volley.Response;

class LoginCheckListener implements Response.Listener<String>{

	final LoginActivity activity;
	
	LoginCheckListener(LoginActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onResponse(String response) {
		Log.e("LoginActivity", "login check, ret = " + response);
		
		if (response.equals("0")) {
	
			Log.e("LoginActivity", "check failed");
			if (activity.loginCheckStep == 1) {
				activity.autoLoginSavedAccount();
			}
		} else {
			activity.onLinkResult(activity.getAccountId(), activity.getAccountName());
		}
		
		// Set after either branch, so autoLoginSavedAccount or onLinkResult runs before the step
		// becomes 3.
		activity.loginCheckStep = 3;
	}
}
