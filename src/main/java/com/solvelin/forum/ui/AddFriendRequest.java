/*
 * Builds a Volley string request whose form body carries the friend id taken from the posts
 * fragment, plus an optional note. The caller supplies the HTTP method, the URL and both
 * listeners.
 */
package com.solvelin.forum.ui;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

class AddFriendRequest extends com.android.volley.toolbox.StringRequest {

	final PostsFragment fragment;
	final String note;
	
	AddFriendRequest(PostsFragment fragment, int method, String url, com.android.volley.Response.Listener<String> listener, com.android.volley.Response.ErrorListener errorListener, String note){
		super(method, url, listener, errorListener);
		this.fragment = fragment;
		this.note = note;
	}
	
	@Override
	protected Map<String, String> getParams() {
		HashMap<String, String> map = new HashMap<String, String>();
		// addFriendId is read when getParams() runs, not when the request is built.
		map.put("fuid", fragment.addFriendId);
		// A null or empty note is left out of the body instead of being sent blank.
		if(!TextUtils.isEmpty(note)){
			map.put("note", note);
		}
		return map;
	}

}
