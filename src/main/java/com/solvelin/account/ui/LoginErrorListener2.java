/*
 * Volley error listener that clears the activity's account state on any failed request.
 */
package com.solvelin.account.ui;

import com.android.volley.VolleyError;
import com.android.volley.Response;

class LoginErrorListener2 implements Response.ErrorListener{

	final LoginActivity activity;
	
	LoginErrorListener2(LoginActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		activity.resetAccount();
	}
}
