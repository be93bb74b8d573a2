/*
 * Volley request for the user name and password login. The constructor keeps the values that
 * getParams sends as form fields. Before normal string parsing, the response's Set-Cookie header
 * is read for account data.
 */
package com.solvelin.account.ui;

import android.os.Bundle;
import android.text.TextUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.solvelin.json.LibUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login request whose form fields come from getParams() and whose response hook copies account data from a
 * Set-Cookie entry into loginActivity.loginBundle.
 */
class LoginRequest extends com.android.volley.toolbox.StringRequest {
	 final LoginActivity loginActivity;
	 final String username;
	 final String password;
	 /**
	  * Sent as the "plain" field only when it equals 1.
	  */
	 final int plain;
	 final String version;
	 final String locale;

	LoginRequest(LoginActivity loginActivity, int method, String url, Response.Listener listener, Response.ErrorListener errorListener, String username, String password, int plain, String version, String locale) {
		super(method, url, listener, errorListener);
		this.loginActivity = loginActivity;
		this.username = username;
		this.password = password;
		this.plain = plain;
		this.version = version;
		this.locale = locale;
	}
	
	@Override
	protected Response<String> parseNetworkResponse(
			NetworkResponse response) {
		// Example: "info=%7B%22uid%22%3A%227%22%7D; path=/" keeps "info=%7B...%7D" before the ';',
		// takes the text after '=', and URL-decodes it to {"uid":"7"}. Only the text between the
		// first and second '=' is used; with no '=' the result stays empty and nothing is stored.
		if(response.headers.containsKey("Set-Cookie")) {
			String rowInfo = response.headers.get("Set-Cookie");
			String firstGroup = rowInfo.split(";")[0];
			String[] secondGroup = firstGroup.split("=");
			String result = "";
			if(secondGroup.length >= 2 && secondGroup[1] != null) {
				try {
					result = URLDecoder.decode(secondGroup[1], "utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			// A non-empty decoded value always replaces loginBundle with a new Bundle, which stays
			// empty if JSON parsing fails or no account id is found.
			if(!TextUtils.isEmpty(result)) {
				BaseApplication app = (BaseApplication) loginActivity.getApplication();
				loginActivity.loginBundle = new Bundle();
				try {
					JSONObject jsonObj = new JSONObject(result);
					String accountId = LibUtils.getJsonString(jsonObj, app.accountId);
					// The other four values are copied only when the account id is present.
					if(!TextUtils.isEmpty(accountId)) {
						loginActivity.loginBundle.putString("account_id", accountId);
						loginActivity.loginBundle.putString("account_name", LibUtils.getJsonString(jsonObj, app.accountName));
						loginActivity.loginBundle.putString("password", LibUtils.getJsonString(jsonObj, app.password));
						loginActivity.loginBundle.putString("servertime", LibUtils.getJsonString(jsonObj, app.servertime));
						loginActivity.loginBundle.putString("pntoken", LibUtils.getJsonString(jsonObj, app.pntoken));
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		// The body is parsed the normal StringRequest way, whatever happened with the cookie.
		return super.parseNetworkResponse(response);
	}
	
	@Override
	protected Map<String, String> getParams() {
		Map<String, String> args = new HashMap<String, String>();
		args.put("username", username);
		args.put("password", password);
		if(plain == 1)
			args.put("plain", "" + plain);
		// source_device is always sent as "1".
		args.put("source_device", "1");
		args.put("version", version);
		args.put("locale", locale);
		return args;
	}
}
