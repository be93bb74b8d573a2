/*
 * A registration POST whose form fields come from the fragment's buildRegisterParams. When the
 * response has a Set-Cookie header, parseNetworkResponse URL-decodes the first cookie value and
 * reads it as JSON. It copies the account id, name, password and server time into the fragment's
 * sessionBundle, under keys named by BaseApplication fields. RegisterResponseListener later hands
 * that bundle to onRegisterSuccess.
 */
package com.solvelin.account.ui;

import android.os.Bundle;
import android.text.TextUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.solvelin.net.LogHelper;
import com.solvelin.json.LibUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class RegisterRequest extends StringRequest {

	final RegisterFragment fragment;

	private final BaseApplication application;

	RegisterRequest(RegisterFragment fragment, int method, String url,	Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(method, url, listener, errorListener);
		this.fragment = fragment;
		// Resolved in the constructor, so the fragment must be attached when the request is built.
		this.application = (BaseApplication) fragment.getActivity().getApplication();
	}


	@Override
	protected Map<String, String> getParams() {
		// Volley calls this when encoding the body, and submitRegistration triggers it once more
		// through getBody.
		return fragment.buildRegisterParams();
	}
	
	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		if ( response.headers.containsKey("Set-Cookie") ){
			String value = response.headers.get("Set-Cookie");
			String[] cookies = value.split(";");
			// Only the first name=value pair counts, and the attributes after ';' are ignored.
			String[] items = cookies[0].split("=");
			String session = "";
			if ( items.length>=2 && items[1]!=null ) {
				try {
					session = URLDecoder.decode(items[1], "utf-8");
				} 
				catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			if ( !TextUtils.isEmpty(session) ) {
				LogHelper.log("register session received");
				// A new bundle is made only if the field was set to null; otherwise keys are added
				// or overwritten in place. Without a uid, no keys are written.
				if ( fragment.sessionBundle==null ) {
					fragment.sessionBundle = new Bundle();
				}
	    		try {
					JSONObject jsonObj = new JSONObject(session);
		    		String uid = LibUtils.getJsonString(jsonObj, application.accountId);
					if ( !TextUtils.isEmpty(uid) ) {
						fragment.sessionBundle.putString("account_id", uid);
						fragment.sessionBundle.putString("account_name", LibUtils.getJsonString(jsonObj, application.accountName));
						fragment.sessionBundle.putString("password", LibUtils.getJsonString(jsonObj, application.password));
						fragment.sessionBundle.putString("servertime", LibUtils.getJsonString(jsonObj, application.servertime));
		    		}
				} 
				catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return super.parseNetworkResponse(response);
	}

}
