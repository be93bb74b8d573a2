/*
 * Turns a Volley string response into a PostCallback.onDialogChoice call carrying the fragment's
 * reply type and floor. If the body is not valid JSON, the trace is printed and result stays
 * empty. Nothing is reported when result_code is missing or empty, or when the fragment has no
 * callback.
 */
package com.solvelin.forum.ui;

import android.text.TextUtils;

import com.solvelin.json.LibUtils;

import org.json.JSONException;
import org.json.JSONObject;

class ResultCodeListener implements com.android.volley.Response.Listener<String> {
	final ReplyFragment fragment;
	
	ResultCodeListener(ReplyFragment fragment) {
		super();
		this.fragment = fragment;
	}
	
	@Override
	public void onResponse(String response) {
		String result = "";
		
    	try {
    		JSONObject json = new JSONObject(response);
    		result = LibUtils.getJsonString(json, "result_code");
    	} catch (JSONException e) {
    		e.printStackTrace();
    	}
    	if (!TextUtils.isEmpty(result) && fragment.callback != null) {
    		fragment.callback.onDialogChoice(fragment.replyType, result, fragment.floor);
    	}
	}
}
