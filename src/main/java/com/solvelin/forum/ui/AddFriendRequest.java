package com.solvelin.forum.ui;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

class AddFriendRequest extends com.a.a.a.x {

	final PostsFragment fragment;
	final String note;
	
	AddFriendRequest(PostsFragment fragment, int method, String url, com.a.a.y<String> listener, com.a.a.x errorListener, String note){
		super(method, url, listener, errorListener);
		this.fragment = fragment;
		this.note = note;
	}
	
	@Override
	protected Map<String, String> n() {
		HashMap<String, String> map = new HashMap<String, String>();
		// addFriendId is read when n() runs, not when the request is built.
		map.put("fuid", fragment.addFriendId);
		// note is left out when it is null or empty.
		if(!TextUtils.isEmpty(note)){
			map.put("note", note);
		}
		return map;
	}

}
