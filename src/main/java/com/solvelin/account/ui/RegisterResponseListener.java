/*
 * Turns the registration response's result_code into a toast, and for field-specific codes clears
 * and focuses the matching input. It then finishes the request: the waiting dialog closes, success
 * or a used social account is reported to the host's RegisterCallback, and the register button is
 * enabled again.
 */
package com.solvelin.account.ui;

import android.widget.Toast;

import com.android.volley.Response;
import com.solvelin.net.LogHelper;
import com.solvelin.json.LibUtils;
import com.solvelin.login.R;

import org.json.JSONException;
import org.json.JSONObject;

class RegisterResponseListener implements Response.Listener<String> {
	
	final RegisterFragment fragment;

	RegisterResponseListener(RegisterFragment fragment)	{
		this.fragment = fragment;
	}
	
	@Override
	public void onResponse(String ret) {
		LogHelper.log("register ret: " + ret);
		// A body that is not JSON keeps this default and is shown as a plain registration failure.
		String resultCode = "2";
		try {
			JSONObject jsonObj = new JSONObject(ret);
			resultCode = LibUtils.getJsonString(jsonObj, "result_code");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		int errorId = 0;
		// Codes are compared as strings, so "1" matches but "01" falls to the unknown branch.
		if ( resultCode.equals("1") ) {
    		errorId = R.string.text_toast_reg_success;
    	}
    	else if ( resultCode.equals("2") ) {
    		errorId = R.string.text_toast_reg_failed;
    	}
    	else if ( resultCode.equals("4") ) {
    		errorId = R.string.text_toast_reg_username_used;
    		fragment.userNameEdit.setText(null);
    		fragment.userNameEdit.requestFocus();
    	}
    	else if ( resultCode.equals("6") ) {
    		errorId = R.string.text_toast_reg_email_used;
    		fragment.emailEdit.setText(null);
    		fragment.emailEdit.requestFocus();
    	}
    	else if ( resultCode.equals("7") ) {
    		errorId = R.string.text_toast_reg_invalid_username;
    		fragment.userNameEdit.setText(null);
    		fragment.userNameEdit.requestFocus();
    	}
    	else if ( resultCode.equals("8") ) {
    		errorId = R.string.text_toast_reg_invalid_email;
    		fragment.emailEdit.setText(null);
    		fragment.emailEdit.requestFocus();
    	}
    	else if ( resultCode.equals("10") ) {
    		errorId = R.string.text_toast_reg_invalid_password;
    		fragment.passwordEdit.setText(null);
    		fragment.passwordConfirmEdit.setText(null);
    		fragment.passwordEdit.requestFocus();
    	}
    	else if ( resultCode.equals("9") ) {
    		errorId = R.string.text_toast_reg_session_expired;
    	}
    	else if ( resultCode.equals("5") ) {
    		errorId = R.string.text_toast_reg_socialaccount_used;
    	}
    	else if ( resultCode.equals("11") ) {
    		errorId = R.string.text_toast_reg_email_domain_not_allow;
    		fragment.emailEdit.setText(null);
    		fragment.emailEdit.requestFocus();
    	}
    	else if ( resultCode.equals("12") ) {
    		errorId = R.string.text_toast_social_account_error;
    	}
    	else {
    		errorId = R.string.text_toast_reg_failed;
    		fragment.onUnknownRegisterResult(resultCode);
    	}
		// Every branch sets a non-zero errorId. The activity check covers a fragment that detached
		// while the request was running.
		if ( errorId!=0 && fragment.getActivity()!=null ) {
    		Toast.makeText(fragment.getActivity(), errorId, Toast.LENGTH_SHORT).show();
    	}
		// The dialog is closed before the callbacks run, so it is already gone when the host
		// reacts.
		fragment.dismissWaitingDialog();
		if ( resultCode.equals("1") ) {
    		if ( fragment.listener!=null ) {
	    		// The bundle holds whatever RegisterRequest took from the cookie, and it is empty
	    		// if the session had no uid.
	    		fragment.listener.onRegisterSuccess(fragment.sessionBundle);
	    	}
    	}
		else if ( resultCode.equals("5") ) {
			if ( fragment.listener!=null ) {
				fragment.listener.onSocialAccountUsed();
			}
		}
		// Re-enabled on every outcome, including success.
		if ( fragment.registerButton!=null ) {
			fragment.registerButton.setEnabled(true);
		}
	}

}
