/*
 * Builds the form body of a POST that asks the server to add the conversation partner as a friend.
 * It reads the partner id from the fragment when Volley calls getParams, and adds the note only
 * when it is non-empty.
 */
package com.solvelin.forum.pm;

import android.text.TextUtils;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

class AddFriendRequest extends StringRequest {
	
	final PmMessageFragment fragment;
	final String note;
	
	AddFriendRequest(PmMessageFragment fragment, int method, String url, 
			Response.Listener<String> resListener, com.android.volley.Response.ErrorListener errListener, String note) {
		super(method, url, resListener, errListener);
		this.fragment = fragment;
		this.note = note;
	}
	
	@Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("fuid", fragment.toUid);
        if (!TextUtils.isEmpty(note))
        	params.put("note", note);
        return params;
    }
	
}
