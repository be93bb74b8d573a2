/*
 * Maps a failed password-login request to an error message and hands it to the activity: the
 * timeout text for a TimeoutError, the generic connection text otherwise. Unlike the Facebook
 * listener, it does not touch the waiting dialog.
 */
package com.solvelin.account.ui;

import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.solvelin.login.R;

class LoginErrorListener implements Response.ErrorListener {
	
	final LoginActivity fragment;

	LoginErrorListener(LoginActivity fragment)	{
		this.fragment = fragment;
	}

	@Override
	public void onErrorResponse(VolleyError volleyError) {
		int errorId = R.string.toast_connect_error;
    	if ( volleyError instanceof TimeoutError ) {
    		errorId = R.string.text_toast_connect_timeout;
    	}
    	fragment.handleLoginError(errorId);
	}

}
