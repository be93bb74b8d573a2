/*
 * A form-encoded Volley request for the Facebook login that also takes a session from the
 * response's Set-Cookie header. getParams sends the activity's token, a source_device of "1", the
 * version and the locale, and in link mode 1 also the activity's uid. On Volley's worker thread,
 * parseNetworkResponse decodes the first cookie value as JSON. It writes that value's account
 * fields into a new loginBundle on the activity, which the response listener hands to
 * handleLoginBundle on success.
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
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class FbSessionRequest extends StringRequest {

	final LoginActivity fragment;
	final int linkMode;
	final String version;
	final String locale;

	FbSessionRequest(LoginActivity fragment, int method, String url,
			Response.Listener<String> listener, Response.ErrorListener errorListener,
			int linkMode, String version, String locale) {
		super(method, url, listener, errorListener);
		this.fragment = fragment;
		this.linkMode = linkMode;
		this.version = version;
		this.locale = locale;
	}



	@Override
	protected Map<String, String> getParams() {
		// Despite the name, this map is returned from getParams, so StringRequest encodes it into
		// the request body for POST and PUT rather than sending it as headers.
		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put("token",fragment.token);
		headers.put("source_device","1");
		// Only a linkMode of 1 adds link_uid; any other value sends a plain login.
		if ( linkMode==1 ) {
			headers.put("link_uid", fragment.uid);
		}
		headers.put("version", version);
		headers.put("locale", locale);
		return headers;
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		if ( response.headers.containsKey("Set-Cookie") ){
			String value = response.headers.get("Set-Cookie");
			String[] cookies = value.split(";");
			// Only the first cookie pair before ';' is read, and items[1] is the text between the
			// first and second '='. For example, "s=%7B%22a%22%3A1%7D; Path=/" yields
			// %7B%22a%22%3A1%7D, which decodes to {"a":1}.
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
				LogHelper.log("session received");
				BaseApplication application = (BaseApplication) fragment.getApplication();
				// Each session cookie replaces the bundle with a new empty one. If the JSON lacks
				// the uid key, the bundle stays empty.
				fragment.loginBundle = new Bundle();
	    		try {
					JSONObject jsonObj = new JSONObject(session);
		    		// The JSON key names are read from BaseApplication fields.
		    		String uid = LibUtils.getJsonString(jsonObj, application.accountId);
					if ( !TextUtils.isEmpty(uid) ) {
						fragment.loginBundle.putString("account_id", uid);
						fragment.loginBundle.putString("account_name", LibUtils.getJsonString(jsonObj, application.accountName));
						fragment.loginBundle.putString("password", LibUtils.getJsonString(jsonObj, application.password));
						fragment.loginBundle.putString("servertime", LibUtils.getJsonString(jsonObj, application.servertime));
		    		}
				} 
				catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		// StringRequest still decodes the body whatever the cookie handling did.
		return super.parseNetworkResponse(response);
	}
}
