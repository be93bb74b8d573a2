package com.solvelin.account.ui;

import android.os.Bundle;
import android.text.TextUtils;

import com.a.a.m;
import com.a.a.w;
import com.a.a.x;
import com.a.a.y;
import com.solvelin.json.LibUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login request whose form fields come from n() and whose response hook copies account data from a
 * Set-Cookie entry into loginActivity.loginBundle.
 */
class LoginRequest extends com.a.a.a.x {
	 final LoginActivity loginActivity;
	 final String username;
	 final String password;
	 final int plain;
	 final String version;
	 final String locale;

	LoginRequest(LoginActivity loginActivity, int method, String url, y listener, x errorListener, String username, String password, int plain, String version, String locale) {
		super(method, url, listener, errorListener);
		this.loginActivity = loginActivity;
		this.username = username;
		this.password = password;
		this.plain = plain;
		this.version = version;
		this.locale = locale;
	}
	
	@Override
	protected w<String> a(
			m response) {
		// Example: "a=%7B%22id%22%3A1%7D; Path=/" is cut at ';' and then at '=', and the second
		// piece decodes to {"id":1}.
		if(response.c.containsKey("Set-Cookie")) {
			String rowInfo = response.c.get("Set-Cookie");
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
			if(!TextUtils.isEmpty(result)) {
				BaseApplication app = (BaseApplication) loginActivity.getApplication();
				// A fresh bundle replaces the old one once any value decodes, so a JSON error or
				// empty account id leaves it empty.
				loginActivity.loginBundle = new Bundle();
				try {
					JSONObject jsonObj = new JSONObject(result);
					// The JSON key names come from the BaseApplication subclass fields, not from
					// literals here.
					String accountId = LibUtils.getJsonString(jsonObj, app.accountId);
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
		// Runs whether or not the cookie was found or parsed, so the listener still gets the
		// response.
		return super.a(response);
	}
	
	@Override
	protected Map<String, String> n() {
		Map<String, String> args = new HashMap<String, String>();
		args.put("username", username);
		args.put("password", password);
		// "plain" is sent only when the value is 1; any other value omits the field.
		if(plain == 1)
			args.put("plain", "" + plain);
		args.put("source_device", "1");
		args.put("version", version);
		args.put("locale", locale);
		return args;
	}
}
