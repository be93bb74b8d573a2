/*
 * Handles a failed registration request. It sends an error name to the fragment's onRegisterError
 * hook, shows a toast, closes the waiting dialog and re-enables the register button that onClick
 * disabled.
 */
package com.solvelin.account.ui;

import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.solvelin.login.R;

class RegisterErrorListener implements Response.ErrorListener {
	
	final RegisterFragment fragment;

	RegisterErrorListener(RegisterFragment fragment)	{
		this.fragment = fragment;
	}
	
	@Override
	public void onErrorResponse(VolleyError volleyError) {
		int errorId = R.string.toast_connect_error;
		String error = "NetworkError";
    	// Only a timeout gets its own message. Every other error shows the generic connection text
    	// and differs only in the name string; a subclass not listed here keeps "NetworkError".
    	if ( volleyError instanceof TimeoutError ) {
    		errorId = R.string.text_toast_connect_timeout;
    		error = "TimeoutError";
    	}
    	else if ( volleyError instanceof NoConnectionError ) {
    		error = "NoConnectionError";
    	}
    	else if ( volleyError instanceof ServerError ) {
    		error = "ServerError";
    	}
    	else if ( volleyError instanceof ParseError ) {
    		error = "ParseError";
    	}
    	else if ( volleyError instanceof AuthFailureError ) {
    		error = "AuthFailureError";
    	}
    	fragment.onRegisterError(error);
    	// The fragment can be detached by the time the callback arrives, so the toast is skipped
    	// when there is no activity.
    	if ( fragment.getActivity()!=null ) {
    		Toast.makeText(fragment.getActivity(), errorId, Toast.LENGTH_SHORT).show();
    	}
    	fragment.dismissWaitingDialog();
    	if ( fragment.registerButton!=null ) {
			fragment.registerButton.setEnabled(true);
		}
	}

}
