/*
 * Reads result_code from the password-login response as a string. "1" passes the session bundle
 * on, "0" reports incorrect credentials and "2" reports an inactive account.
 */
package com.solvelin.account.ui;

import com.android.volley.Response;
import com.solvelin.net.LogHelper;
import com.solvelin.json.LibUtils;
import com.solvelin.login.R;

import org.json.JSONException;
import org.json.JSONObject;

class LoginResponseListener implements Response.Listener<String> {
	
	final LoginActivity fragment;

	LoginResponseListener(LoginActivity fragment)	{
		this.fragment = fragment;
	}
	
	@Override
	public void onResponse(String result) {
		LogHelper.log("login result: " + result);
		// A body that is not JSON keeps this default, so it is reported as an incorrect login.
		// Codes other than "0", "1" and "2" get no handling.
		String resultCode = "0";
		try {
			JSONObject jsonObj = new JSONObject(result);
			resultCode = LibUtils.getJsonString(jsonObj, "result_code");
		} 
		catch (JSONException e) {
			e.printStackTrace();
		}
		if ( resultCode.equals("1") ) {
			LogHelper.log("login success");
    		fragment.handleLoginBundle(fragment.loginBundle);
    	}
    	else if ( resultCode.equals("0") ) {
    		fragment.handleLoginFailure(R.string.toast_login_incorrect, true);
    	}
    	else if ( resultCode.equals("2") ) {
    		fragment.handleLoginFailure(R.string.text_toast_login_notactive, false);
    	}
	}
}
