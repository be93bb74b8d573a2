/*
 * Volley error listener for the login check. It logs the error type and marks the check finished
 * by setting step 3.
 */
package com.solvelin.account.ui;

import com.android.volley.VolleyError;
import com.android.volley.Response;
import com.solvelin.net.LogHelper;

class LoginFailureListener implements Response.ErrorListener{

	final LoginActivity activity;
	
	LoginFailureListener(LoginActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		LogHelper.log(error.getClass().getName());
		// The same end state the success path sets, so the check counts as finished either way.
		activity.loginCheckStep = 3;
	}
}
